package velbelix.jshx.com.velbelix.api;

/**
 * 服务器接口定义
 */
public class LYGApiUri {

	/**
	 * Holds the same text as the context-path segment written literally inside every URL below,
	 * but none of them is built from this field. Editing it therefore leaves all endpoints
	 * unchanged, and moving the context path means editing the URL strings themselves.
	 */
	public static final String LYGPARAMS = "lygds";

	// 服务器地址
	public static final String IP = "www.travel-server.example";

	/**
	 * No constant in this class reads this field. Every URL here, including the full action paths
	 * further down, takes its host from IP instead.
	 */
	public static final String WEB_IP = "";

	// 服务器接口
	public static final String URL_SERVER = String.format("http://%s/lygds/android/getDataForAndroid.action?interCode=", IP);

	// 图片接口
	public static final String URL_IMAGE = String.format("http://%s/lygds/", IP);

	// 轮播图片接口
	public static final String URL_CAROUSEL_IMAGE_LIST = URL_SERVER + "AY00001";
	// 修改密码接口
	public static final String URL_CHANGEPASSWORD = URL_SERVER + "UP00001";

	// 活动图片接口
	public static final String URL_HUODONG_IMAGE_LIST = URL_SERVER + "TJ0001";

	/**
	 * Built like its neighbours from the shared dispatcher prefix plus its own interface code, so
	 * its full value is URL_SERVER ending in interCode=TMH0002. URL_SERVER comes from
	 * String.format and is not a compile-time constant, so this field and every other
	 * URL_SERVER-based field is computed when the class initializes. Each must stay below
	 * URL_SERVER: a static initializer that names a later static field by its simple name does not
	 * compile.
	 */
	public static final String URL_XSTJ_LIST = URL_SERVER + "TMH0002";

	// 欢迎界面接口
	public static final String URL_WELCOME = URL_SERVER + "EY00005";
	/**
	 * 美食
	 */
	// 美食总数量接口
	public static final String URL_FOOD_LIST = URL_SERVER + "BY00001";
	// 首页推荐接口
	public static final String URL_HOME_FOOD_LIST = URL_SERVER + "SYRS0001";
	// 美食详情接口
	public static final String URL_FOOD_DETAIL = URL_SERVER + "BY00002";

	/**
	 * 更新
	 */
	public static final String URL_UPDATE = URL_SERVER + "AVU0001";

	/**
	 * 餐饮
	 */
	// 餐饮列表接口
	public static final String URL_RESTAURANT_LIST = URL_SERVER + "CY00001";
	// 餐饮种类接口
	public static final String URL_RESTAURANT_KIND = URL_SERVER + "FCAS0001";
	// 餐饮详情接口
	public static final String URL_RESTAURANT_DETAIL = URL_SERVER + "CY00002";

	/**
	 * 夜市旅游
	 */
	// 夜市列表接口
	public static final String URL_NIGHT_MARKET_LIST = URL_SERVER + "EY00001";
	// 夜市详情接口
	public static final String URL_NIGHT_MARKET_DETAIL = URL_SERVER + "EY00002";

	/**
	 * 酒店
	 */
	// 酒店列表接口
	public static final String URL_HOTEL_LIST = URL_SERVER + "FY00001";
	// 酒店类型，类别列表接口
	public static final String URL_HOTEL_LEIXING_LEIBIE_LIST = URL_SERVER
			+ "FY00003";
	// 酒店支付宝订单接口
	public static final String URL_ALIPAY_ORDER = URL_SERVER + "MPS0001";
	/**
	 * Has the same interface code, MPS0001, as URL_ALIPAY_ORDER just above and
	 * URL_EVENT_TICKET_ORDER further down, so all three strings are equal and requests through any
	 * of them reach the same server interface. Changing the code here moves only this field, not
	 * the other two.
	 */
	public static final String URL_HOTEL_ALIPAY_ORDER = URL_SERVER + "MPS0001";

	/**
	 * 酒店订单
	 */
	// 酒店订单提交接口
	public static String HOTEL_ORDER_URL = URL_SERVER + "HR00003";
	// 酒店订单取消接口
	public static String HOTEL_ORDER_CANCEL_URL = URL_SERVER + "AC00007";
	// 酒店订单取消反馈接口
	public static String HOTEL_ORDER_CANCEL_BACK_URL = URL_SERVER + "HR00004";
	// 景点订单取消反馈接口
	public static String SCENIC_ORDER_CANCEL_BACK_URL = URL_SERVER + "AC00010";
	// 娱乐订单取消反馈接口
	public static String YULE_ORDER_CANCEL_BACK_URL = URL_SERVER + "COU0001";

	// 订单重新支付接口
	public static String ORDER_REPAY_URL = URL_SERVER + "MPS0002";
	// 我的评论接口
	public static String URL_MYCOMMENT = URL_SERVER + "OR00001";
	// 翻译订单取消接口
	public static String GUIDE_ORDER_CANCEL_URL = URL_SERVER + "GO00004";
	// 包车(自驾)订单取消接口
	public static String CAR_ORDER_CANCEL_URL = URL_SERVER + "CR00004";
	// 包车(自驾)订单详情接口
	public static String CAR_ORDER_DETAIL_URL = URL_SERVER + "CR00003";
	// 我的签证详情列表接口
	public static String MY_QIANZHENG_DETAIL_URL = URL_SERVER + "VSIF00001";
	// 接/送机订单取消接口
	public static String JIESONG_ORDER_CANCEL_URL = URL_SERVER + "TF00004";
	// 接/送机取消反馈接口
	public static String JIESONG_ORDER_CANCEL_BACK_URL = URL_SERVER
			+ "QX0001";
	// 购物订单取消反馈接口
	public static String SHOP_ORDER_CANCEL_BACK_URL = URL_SERVER + "QX0001";

	/**
	 * 订单
	 */
	// 所有的订单接口
	public static final String URL_ALL_ORDER = URL_SERVER + "OR00001";
	/**
	 * 游轮游江
	 */
	// 景区列表接口
	public static final String URL_TRAVEL_LIST = URL_SERVER + "TN00001";
	// 优惠券接口
	public static final String URL_YOUHUI_LIST = URL_SERVER + "CO00001";
	/**
	 * Together with the next field, opens the EXCE interface codes. The same prefix reappears in
	 * URL_ORDER_SPECIAL_HUODONG, URL_WEIXIN_ORDER_SPECIAL_HUODONG,
	 * URL_CANCEL_ORDER_SPECIAL_HUODONG, URL_TUIKUAN_ORDER_SPECIAL_HUODONG and
	 * URL_SPECIAL_HUODONG_ORDER_DETAIL, whose codes run from EXCE0003 to EXCE0007.
	 */
	public static final String URL_SPECIAL_HUODONG_LIST = URL_SERVER+"EXCE0001";
	/**
	 * Differs from the list URL above only in the last digit of its code, EXCE0002 against
	 * EXCE0001. Every field in this group shares the same dispatcher prefix, so that code is the
	 * only thing telling the two requests apart.
	 */
	public static final String URL_SPECIAL_HUODONG_DETAIL = URL_SERVER+"EXCE0002";
	/**
	 * 景区详情
	 */
	public static final String URL_TRAVEL_DETAIL = URL_SERVER + "TN00002";

	/**
	 * 酒店详情
	 */
	public static final String URL_HOTEL_DETAIL = URL_SERVER + "FY00002";

	/**
	 * 酒店房间详情
	 */
	public static final String URL_HOTEL_ROOM_DETAIL = URL_SERVER + "HR00008";

	/**
	 * 翻译退款详情接口
	 */
	public static final String URL_GUIDE_TUIKUAN_DETAIL = URL_SERVER
			+ "GO00005";

	/**
	 * 接/送机退款详情接口
	 */
	public static final String URL_JIESONGJI_TUIKUAN_DETAIL = URL_SERVER
			+ "TF00005";

	/**
	 * 包车自驾退款详情接口
	 */
	public static final String URL_CAR_TUIKUAN_DETAIL = URL_SERVER + "CR00005";

	// 酒店房间种类列表
	public static final String HOTEL_ROOM_TYPE = URL_SERVER + "HR00001";
	/**
	 * 我的行程
	 */
	public static final String URL_MY_XINGCHENG = URL_SERVER + "MI0001";

	/**
	 * 自驾包车
	 */
	// 自驾包车车辆列表
	public static final String URL_CAR_LIST = URL_SERVER + "CA00001";
	// 自驾包车车辆详情
	public static final String URL_CAR_DETAIL = URL_SERVER + "CA00002";
	// 自驾包车车辆品牌、座位数列表
	public static final String URL_CAR_ZUCHE_BRAND_AND_SEATING_LIST = URL_SERVER
			+ "CT00001";
	// 自驾包车提交订单
	public static final String URL_CAR_ORDER = URL_SERVER + "COS0001";
	// 微信自驾包车提交订单
	public static final String URL_WEIXIN_CAR_ORDER = URL_SERVER + "COX0001";

	// 接送机座位数列表
	public static final String URL_CAR_JIESONG_SEATING_LIST = URL_SERVER
			+ "CT00002";
	// 根据座位数查询品牌型号列表
	public static final String URL_CAR_JIESONG_GET_BRAND_LIST_BY_SEATING = URL_SERVER
			+ "CT00003";
	// 接送机提交订单
	public static final String URL_CAR_JIESONG_SAVE = URL_SERVER + "TOS0001";
	// 微信接送机提交订单
	public static final String URL_WEIXIN_CAR_JIESONG_SAVE = URL_SERVER
			+ "TOX0001";
	/**
	 * 公共建筑
	 */
	// 查询公共建筑列表
	public static final String URL_PUBLICBUILDER_LIST = URL_SERVER + "HKC0025";
	// 查询公共建筑详情
	public static final String URL_PUBLICBUILDER_DETAIL = URL_SERVER
			+ "HKC0024";

	/**
	 * 景点列表
	 */
	public static final String URL_SCENIC_LIST = URL_SERVER + "HY00001";

	/**
	 * 景点详情
	 */
	public static final String URL_SCENIC_DETAIL = URL_SERVER + "HY00002";
	/**
	 * 娱乐门票详情
	 */
	public static final String URL_RESTAURANT_TICKET_DETAIL = URL_SERVER
			+ "NP00005";
	// 娱乐门票支付宝下单
	public static final String URL_RESTAURANT_ORDER_ALIPAY = URL_SERVER
			+ "MRS0001";
	// 微信门票下单
	public static final String URL_RESTAURANT_ORDER_WECHATPAY = URL_SERVER
			+ "RWX0001";
	// 门票订单取消
	public static final String URL_RESTAURANT_ORDER_CANCEL = URL_SERVER
			+ "AC00007";
	// 门票订单取消反馈
	public static final String URL_RESTAURANT_ORDER_CANCEL_BACK = URL_SERVER
			+ "QX0003";
	// 门票订单退款
	public static final String URL_RESTAURANT_ORDER_REFUND = URL_SERVER
			+ "RB00002";
	// 门票订单详情
	public static final String URL_RESTAURANT_ORDER_DETAIL = URL_SERVER
			+ "RS00003";
	// 最新资讯列表
	public static final String URL_TRAVEL_NEWS_LIST = URL_SERVER + "GU00003";
	// 最新资讯详情
	public static final String URL_TRAVEL_NEWS_DETAIL = URL_SERVER + "GU00004";

	// 活动列表接口
	public static final String URL_HUODONG_LIST = URL_SERVER + "DY00002";
	// 活动详情接口
	public static final String URL_HUODONG_DETAIL = URL_SERVER + "DY00003";

	// 逛接口列表接口
	public static final String URL_GUANG_LIST = URL_SERVER + "TN00003";
	// 逛接口详情接口
	public static final String URL_GUANG_DETAIL = URL_SERVER + "TN00004";

	// 玩接口列表接口
	public static final String URL_WAN_LIST = URL_SERVER + "TN00005";
	// 玩接口详情接口
	public static final String URL_WAN_DETAIL = URL_SERVER + "TN00006";

	// 食接口列表接口
	public static final String URL_CHI_LIST = URL_SERVER + "TN00007";
	// 食接口详情接口
	public static final String URL_CHI_DETAIL = URL_SERVER + "TN00008";

	// 住接口列表接口(住一住)
	public static final String URL_ZHU_LIST = URL_SERVER + "TN00009";

	// 住接口详情接口(住一住)
	public static final String URL_ZHU_DETAIL = URL_SERVER + "TN00010";
	// 路线列表
	public static final String URL_ROUTE_LIST = URL_SERVER + "GY00001";
	// 路线详情
	public static final String URL_ROUTE_DETAIL = URL_SERVER + "GY00002";
	// 路线CR路线列表
	public static final String URL_ROUTE_ADD_LIST = URL_SERVER + "CRL0001";
	// 路线OR预约接口
	public static final String URL_ROUTE_ADD_CONFIRM = URL_SERVER + "CR0001";
	// 取消CR路线预约接口
	public static final String URL_ROUTE_ADD_CANCEL = URL_SERVER + "CCR0001";
	/**
	 * 组团
	 */
	// 组团列表接口
	public static final String URL_PERSONAL_TOUR_LIST = URL_SERVER + "SD00003";
	// 组团详情接口
	public static final String URL_PERSONAL_TOUR_DETAIL = URL_SERVER
			+ "CUST0001";
	// 组团订单接口
	public static final String URL_PERSONAL_TOUR_ORDER = URL_SERVER
			+ "CUST0002";
	// 组团订单详情接口
	public static final String URL_PERSONAL_TOUR_ORDER_DETAIL = URL_SERVER
			+ "CUST0004";
	// 组团支付宝下单地址
	public static final String URL_PERSONAL_TOUR_ORDER_ALIPAY = URL_SERVER
			+ "CUST0005";
	// 组团微信支付下单
	public static final String URL_PERSONAL_TOUR_ORDER_WECHATPAY = URL_SERVER
			+ "CUST0007";
	// 组团订单退款
	public static final String URL_PERSONAL_TOUR_ORDER_REFUND = URL_SERVER
	+ "CUST0006";
	// 组团订单下架
	public static final String URL_XIAJIA = URL_SERVER
			+ "ILO0001";
	// 组团订单取消
	public static final String URL_PERSONAL_TOUR_ORDER_CANCEL = URL_SERVER
			+ "CUST0008";
	// 组团个性化定制翻译列表
	public static final String URL_PERSONAL_TOUR_GUIDE_LIST = URL_SERVER
			+ "SD00007";
	// 组团包车列表
	public static final String URL_PERSONAL_TOUR_CAR_LIST = URL_SERVER
			+ "SD00006";
	/**
	 * 旅行商标准路线
	 */
	// 路线OR预约提交路线
	public static final String URL_ORDER_ROUTE = URL_SERVER + "ROS0001";
    /**
     * Declared among the route fields but uses the EXCE codes, with a value of URL_SERVER ending
     * in interCode=EXCE0003. The four fields here are declared as submit, WEIXIN submit, cancel
     * and refund, yet their codes are 0003, 0007, 0004 and 0006. The codes therefore cannot be
     * derived from declaration order.
     */
    public static final String  URL_ORDER_SPECIAL_HUODONG = URL_SERVER+"EXCE0003";
	/**
	 * Pairs with URL_ORDER_SPECIAL_HUODONG: both submit to the same dispatcher but carry different
	 * codes, EXCE0007 here and EXCE0003 there. A caller chooses between the two by choosing the
	 * field, not by a request parameter.
	 */
	public static final String URL_WEIXIN_ORDER_SPECIAL_HUODONG = URL_SERVER+"EXCE0007";
	/**
	 * Cancellation in this group has its own code, EXCE0004. By contrast,
	 * URL_RESTAURANT_ORDER_CANCEL, URL_VISA_COUNTRY_ORDER_CANCEL and URL_SHOPPING_ORDER_CANCEL
	 * further down all share AC00007 with HOTEL_ORDER_CANCEL_URL.
	 */
	public static final String URL_CANCEL_ORDER_SPECIAL_HUODONG = URL_SERVER+"EXCE0004";
	/**
	 * The refund code EXCE0006 skips EXCE0005, which is used by URL_SPECIAL_HUODONG_ORDER_DETAIL,
	 * declared later after the visa fields.
	 */
	public static final String URL_TUIKUAN_ORDER_SPECIAL_HUODONG = URL_SERVER+"EXCE0006";
	// 路线OR预约微信提交路线
	public static final String URL_WEIXIN_ORDER_ROUTE = URL_SERVER + "ROX0001";
	// 路线订单取消
	public static final String URL_ORDER_ROUTE_CANCEL = URL_SERVER + "SO00004";
	// 路线订单退款
	public static final String URL_ORDER_ROUTE_REFUND = URL_SERVER + "SO00005";
	// 路线订单详情
	public static final String URL_ORDER_ROUTE_DETAIL = URL_SERVER + "SO00002";

	// 路线制作
	public static final String URL_ROUTE_MAKE = URL_SERVER + "GY00004";
	/**
	 * 个人签证接口
	 */
	// 个人签证国家列表接口
	public static final String URL_TOUR_VISA_COUNTRY_LIST = URL_SERVER
			+ "JY00001";
	// 国家签证详情接口
	public static final String URL_TOUR_VISA_COUNTRY_DETAIL = URL_SERVER
			+ "JY00002";
	// 签证订单支付宝下单
	public static final String URL_VISA_COUNTRY_ORDER_ALIPAY = URL_SERVER
			+ "QZS0001";
	// 签证订单微信下单
	public static final String URL_VISA_COUNTRY_ORDER_WECHATPAY = URL_SERVER
			+ "VWX0001";
	// 签证订单取消接口
	public static final String URL_VISA_COUNTRY_ORDER_CANCEL = URL_SERVER
			+ "AC00007";
	// 签证订单取消反馈接口
	public static final String URL_VISA_COUNTRY_ORDER_CANCEL_BACK = URL_SERVER
			+ "QZ0004";
	// 签证订单退款接口
	public static final String URL_VISA_COUNTRY_ORDER_REFUND = URL_SERVER
			+ "VB00002";
	// 签证订单详情接口
	public static final String URL_VISA_COUNTRY_ORDER_DETAIL = URL_SERVER
			+ "VS00003";
	// 签证领取快递提交接口
	public static final String URL_VISA_COUNTRY_ORDER_EXPRESS = URL_SERVER
			+ "VC00001";
	// 签证领取门店自取提交接口
	public static final String URL_VISA_COUNTRY_ORDER_GET = URL_SERVER
			+ "VC00002";
	// 特色活动门票订单详情
	public static final String URL_SPECIAL_HUODONG_ORDER_DETAIL = URL_SERVER
			+ "EXCE0005";
	/**
	 * 商城接口
	 */
	// 商家列表
	public static final String URL_LOCAL_GOODS_LIST = URL_SERVER + "hkc0016";
	// 全局搜索
	public static final String URL_All_SEARCH_LIST = "http://" + IP
			+ "/lygds/web/common/search.action";
	// 店铺列表
	public static final String URL_SHIJIA_LIST = URL_SERVER + "GWSH001";
	// 商城商品列表
	public static final String URL_SHOP_MARKET_LIST = URL_SERVER + "hkc0014";
	// 店铺详情
	public static final String URL_SHIJIA_DETAIL = URL_SERVER + "GWSH002";

	// 店铺商品列表
	public static final String URL_SHIJIA_GOODS_LIST = URL_SERVER + "GWSH003";

	// 商品详情
	public static final String URL_LOCAL_GOODS_DETAIL = URL_SERVER + "hkc0015";

	// 商品详情
	public static final String URL_SHOP_MARKET_DETAIL = URL_SERVER + "hkc0013";
	// 商品支付宝下单
	public static final String URL_SHOPPING_ORDER_ALIPAY = URL_SERVER
			+ "GWS0001";
	// 商品微信下单
	public static final String URL_SHOPPING_ORDER_WECHATPAY = URL_SERVER
			+ "NWX0001";
	// 商品订单取消订单
	public static final String URL_SHOPPING_ORDER_CANCEL = URL_SERVER
			+ "AC00007";
	// 商品订单退款接口
	public static final String URL_SHOPPING_ORDER_REFUND = URL_SERVER
			+ "NB00002";
	// 商品订单详情
	public static final String URL_SHOPPING_ORDER_DETAIL = URL_SERVER
			+ "NP00003";
	// 接受商品订单
	public static final String URL_SHOPPING_ORDER_GET = URL_SERVER + "BG00001";
	// 拒绝商品订单
	public static final String URL_SHOPPING_ORDER_BACK = URL_SERVER + "BG00002";
	// 输入快递订单号
	public static final String URL_SHOPPING_ORDER_EXPRESS_ID = URL_SERVER
			+ "BG00003";
	/**
	 * 生日会
	 */
	// 生日会列表
	public static final String URL_EVENT_LIST = URL_SERVER + "PY00001";
	// 生日会详情
	public static final String URL_EVENT_DETAIL = URL_SERVER + "PY00002";
	// 生日会门票订单
	public static final String URL_EVENT_TICKET_ORDER = URL_SERVER + "MPS0001";
	// 生日会门票列表
	public static final String URL_EVENT_TICKET_LIST = URL_SERVER + "PY00003";
	// 生日会门票详情
	public static final String URL_EVENT_TICKET_DETAIL = URL_SERVER + "PY00004";

	// 类别列表
	public static final String URL_LEIBIE_LIST = "" + URL_SERVER;

	/**
	 * 翻译导游
	 */
	// 翻译导游列表接口
	public static final String URL_GUIDE_LIST = URL_SERVER + "GU00001";
	// 翻译导游详情接口
	public static final String URL_GUIDE_DETAIL = URL_SERVER + "GU00002";
	// 翻译导游递送信息接口
	public static final String URL_ORDER_GUIDE = URL_SERVER + "GOS0001";
	// 微信递送信息接口
	public static final String URL_WEIXIN_ORDER_GUIDE = URL_SERVER + "GOX0001";
	/**
	 * 电话咨询
	 */
	// 电话咨询列表接口
	public static final String URL_PHONE_LIST = URL_SERVER + "DY00001";

	/**
	 * 用户账号认证
	 */
	// 用户登录接口
	public static final String URL_LOGIN = URL_SERVER + "FA00001";
	// 验证手机号接口
	public static final String URL_VALIDATE_PHONE = URL_SERVER + "FA00003";
	// 验证验证码接口
	public static final String URL_VALIDATE_LOGIN = URL_SERVER + "CAS0001";
	// 用户验证码登录接口
	public static final String URL_VALICODE_LOGIN = URL_SERVER + "CL00001";

	// 注册接口
	public static final String URL_REGISTER_ACTION = URL_SERVER + "FA00002";

	// 个人中心用户信息修改
	public static final String URL_UPDATE_USERINFO = URL_SERVER + "KY00001";
	/**
	 * 投诉接口
	 */
	// 投诉提交接口
	public static final String URL_TOUSU_ASK = URL_SERVER + "hkc0017";
	/**
	 * 庐阳关接口
	 */
	// 庐阳关介绍接口
	public static final String URL_LYG_INTRODUCE = URL_SERVER + "HKC0021";
	// 庐阳关文化接口
	public static final String URL_CULTURE_LIST = URL_SERVER + "HKC0023";
	// 庐阳关文化详情接口
	public static final String URL_CULTURE_DETAIL = URL_SERVER + "HKC0022";
	/**
	 * 门票预定
	 */
	// 门票列表
	public static final String URL_SCENIC_TICKET_LIST = URL_SERVER + "AC00001";
	// 门票详情
	public static final String URL_SCENIC_TICKET_DETAIL = URL_SERVER
			+ "AC00002";
	// 订单提交
	public static final String URL_SCENIC_TICKET_ORDER = URL_SERVER + "AC00003";
	// 订单列表
	public static final String URL_SCENIC_TICKET_ORDER_LIST = URL_SERVER
			+ "AC00008";
	// 订单详情
	public static final String URL_SCENIC_TICKET_ORDER_DETAIL = URL_SERVER
			+ "AC00009";
	/**
	 * 评论
	 */
	// 评论接口
	public static final String URL_COMMENT = URL_SERVER + "SF00002";
	/**
	 * Uses a different interface code from URL_COMMENT just above, though both share the
	 * dispatcher prefix; its value is URL_SERVER ending in interCode=AY00520.
	 */
	public static final String URL_COMMENT_LIST = URL_SERVER + "AY00520";
	/**
	 * 在线支付接口
	 */
	// 支付宝接口
	public static final String URL_REPAY = URL_SERVER + "GON0001";
	// 微信支付接口
	public static final String URL_REPAY_WECHATPAY = URL_SERVER + "GON0001";

	// 特卖会接口
	public static final String URL_BARGAIN_LIST = URL_SERVER + "TMH0001";

	// 用户的地址接口
	public static final String URL_ADDRESS_LIST = URL_SERVER + "UD00001";
	// 添加用户地址接口
	public static final String URL_ADDRESS_ADD = URL_SERVER + "UD00002";
	// 删除用户地址接口
	public static final String URL_ADDRESS_DELETE = URL_SERVER + "UD00003";
	// 默认用户地址接口
	public static final String URL_ADDRESS_DEFAULT = URL_SERVER + "UD00004";
	
	//注册协议
	public static final String URL_REGISTER_AGREEMENT = URL_SERVER + "XY00001";
	//附近娱乐
	public static final String URL_NEARBY_AMUSE = URL_SERVER + "RP00001";
	//投诉商户
	public static final String URL_COMPLAINT_SHOPS = URL_SERVER + "CNB00001";
	
	public static final String URL_HOME_SEARCH = "http://" + IP
			+ "/lygds/web/searchList/getSearchList.action";
	
	//咨询回答列表
	public static final String URL_CONSULT_LIST = "http://" + IP
			+ "/lygds/app/lyzx/answer/findAnserListByPageApp.action?";
	//我要提问
	public static final String URL_CONSULT_ASK = "http://" + IP
			+ "/lygds/website/lyzx/answer/addQuestionApp.action";
	
	//热门景点种类
	public static final String URL_SCENIC_LEVEL = "http://" + IP
			+ "/lygds/web/scenictype/scenictypeQuery.action";
	
	//建行支付
	public static final String URL_JIANHANG_COMMIT = "http://" + IP
			+ "/lygds/web/ccb/test2.action?";
	//我的足迹列表
	public static final String URL_MY_FOOT = "http://" + IP
			+ "/lygds/app/usercenter/scenicticketOrder/getMyFoot.action";
	
	//全部订单
	public static final String URL_QUERY_ORDER_BY_STATUS = "http://" + IP
			+ "/lygds/web/orderall/queryOrderByStatus.action";		

	//各种订单的数量
	public static final String URL_ORDER_COUNT=	"http://" + IP
			+ "/lygds/web/orderall/queryOrderCountByStatus.action";
	
	/**
	 * 删除订单
	 */
	public static final String URL_DELETE_ORDER="http://" + IP
			+ "/lygds/web/orderall/deleteOrder.action";
	/**
	 * 餐饮特卖会
	 */
	// 餐饮特卖会列表接口
	public static final String URL_BARGAIN_LIST2 = "http://" + IP
			+ "/lygds/web/limitrestaurant/findLimitRestaurantList.action?";
	
	
	/**
	 * 	娱乐种类
	 */
	public static final String URL_ENTERTAINMENT_KIND= "http://" + IP
			+"/lygds/web/casinoType/weblist.action";
	/**
	 * 	景点分类
	 */
	public static final String URL_SCENIC_KIND= "http://" + IP
			+"/lygds/web/admin/code/listChild.action?codeValue.codeId=4ae6e51866255508016629c6938e0028";
	/**
	 * 获取短信验证码
	 */
	public static final String URL_GET_AUTH_CODE= "http://" + IP
			+ "/lygds/web/index/smsSend.action";
	/**
	 * 收藏
	 */
	public static final String URL_GOODS_COLLECT= "http://" + IP
			+ "/lygds/web/userCollection/collectGoods.action";
	/**
	 * 取消收藏
	 */
	public static final String URL_CANCEL_GOODS_COLLECT= "http://" + IP
			+ "/lygds/web/userCollection/cancelCollect.action";
	/**
	 * 查询收藏信息
	 */
	public static final String URL_QUERY_COLLECT= "http://" + IP
			+ "/lygds/web/userCollection/queryCollect.action";
	/**
	 * 查询收藏模块信息
	 */
	public static final String URL_QUERY_COLLECT_CATEGORY= "http://" + IP
			+ "/lygds/web/userCollection/queryModule.action";

	/**
	 * 查询收藏状态
	 */
	public static final String URL_QUERY_COLLECT_STATUS= "http://" + IP
			+ "/lygds/web/userCollection/queryIsCollect.action";

}
