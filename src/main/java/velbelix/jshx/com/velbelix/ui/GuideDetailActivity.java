/*
 * Shows a tour guide's profile with its comments and lets the user start an order. initViews reads
 * the guide id, wires the views and requests the comment list for module "7". initActivity creates
 * commonUtil, finds the order button and, when the network is available, requests the guide
 * details. The handler stores the Guide and fillDate fills the price, sales count, photos,
 * languages, scenic spots and HTML profile. It also either disables the order button or makes a
 * click ask the server whether the guide can still be sold; myhandler then opens
 * OrderGuideActivity or closes the screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Guide;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;

/**
 * 导游详情
 */
public class GuideDetailActivity extends BaseActivity {

	private String guideId;

	private CommonUtil commonUtil;

	private Guide guide;

	/**
	 * Message code for the availability-check response; it is passed to postJson and checked in
	 * myhandler.
	 */
	private static final int ISXIAJIA = 108;

	// 头部标题
	private TextView tvHeadTitle;

	// 导游姓名
	private TextView tvName;

	// 导游价格
	private TextView tvPrice;

	// 导游电话
	private TextView tvPhone;

	// 导游叙述
	private NoScrollListView applv;

	// app详情列表适配器
	private GuidePicAdapter appDetailListAdapter;

	// 服务本地介绍
	private NoScrollWebView webView;

	// 对语言
	private TextView languageTv;
	// 对景点
	private TextView scenicTv;
	// 订购 人数
	private TextView salesTv;

	// 订购
	private Button ticketBtn;

	// listview评论
	private NoScrollListView commentListView;

	private List<Comment> commentList = new ArrayList<Comment>();

	// 评论适配器
	private CommentListAdapter commentListAdapter;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_guide_detail);

	}

	@Override
	protected void initViews() {

		Bundle bundle = getIntent().getExtras();
		// Falls back to the empty string when the activity was started without extras.
		guideId = bundle == null ? "" : bundle.getString("id");
		// 头部标题
		tvHeadTitle = (TextView) findViewById(R.id.head_title);
		// 导游姓名
		tvName = (TextView) findViewById(R.id.name);

		// 导游价格
		tvPrice = (TextView) findViewById(R.id.price);

		tvPhone = (TextView) findViewById(R.id.phone);

		// 图片
		applv = (NoScrollListView) findViewById(R.id.app_lv);
		appDetailListAdapter = new GuidePicAdapter(this, R.layout.item_appdetail_pic);
		webView = (NoScrollWebView) findViewById(R.id.webview);

		languageTv = (TextView) findViewById(R.id.languages_tv);
		scenicTv = (TextView) findViewById(R.id.scenic_tv);

		salesTv = (TextView) findViewById(R.id.sales);

		findViewById(R.id.phone_container).setOnClickListener(this);
		findViewById(R.id.head_back).setOnClickListener(this);

		// 评论
		commentListView = (NoScrollListView) findViewById(R.id.pl_lv);
		commentListAdapter = new CommentListAdapter(mContext, R.layout.item_comment);
		commentListView.setAdapter(commentListAdapter);

		findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("objectId", guideId);
				// Module "7" marks guide comments; the comment request below uses the same
				// objectId and module pair.
				bundle.putString("module", "7");
				pageJumpResultActivity(GuideDetailActivity.this, CommentListActivity.class, bundle);
			}
		});

		HttpUtils.HelpRequestParams hp = HttpUtils.newHelpRequestParams();
		hp.put("objectId", guideId);
		hp.put("module", "7");
		// The results arrive through commentHandler, which swaps them into the comment list
		// adapter.
		HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, hp, commentHandler, commonUtil);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		commonUtil = new CommonUtil(mContext);

		// The button is found before the detail request, so fillDate can style it once the
		// response arrives.
		ticketBtn = (Button) findViewById(R.id.order);

		if (NetUtil.checkNetWorkStatus(mContext)) {
			commonUtil.showProgressDialog("正在加载...");
			HttpUtils.postBean(Guide.class, LYGApiUri.URL_GUIDE_DETAIL, guideId, handler, commonUtil);
		} else {
			NetUtil.setNetwork(mContext);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the 201 code is handled; msg.obj is taken to be a Guide.
			if (msg.what == 201) {
				guide = (Guide) msg.obj;
				fillDate();
			}
		};
	};

	private void fillDate() {
		tvHeadTitle.setText("导游介绍");
		tvName.setText(guide.getGuidename());
		// The sales count and price are shown with fixed suffixes, e.g. sales 12 gives "12人已订购"
		// and chargetype "300" gives "300元/天".
		salesTv.setText(guide.getSales() + "人已订购");
		tvPrice.setText(guide.getChargetype() + "元/天");
		// The lowerShelf flag is compared as the string "true"; any other value, null included,
		// leaves the button active.
		if ("true".equals(guide.getLowerShelf())) {
			ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
			// 不可点击
			ticketBtn.setClickable(false);
			ticketBtn.setText("已下架");
		} else {
			ticketBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Availability is checked again on each click, not only when the page loads,
					// and the outcome is handled in myhandler under ISXIAJIA.
					HttpUtils.HelpRequestParams xiaJiaRequestParams = HttpUtils.newHelpRequestParams();
					xiaJiaRequestParams.put("id", guideId);
					xiaJiaRequestParams.put("type", "7");// 7-导游

					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, xiaJiaRequestParams, myhandler, ISXIAJIA,
							commonUtil);
				}
			});
		}
		// 图片

		if ((guide.getPicBook() != null) && (guide.getPicBook().size() > 0)) {
			// The photo list gets its adapter only when there are pictures, so an empty guide
			// leaves the list without one.
			appDetailListAdapter.setmDatas(guide.getPicBook());
			applv.setAdapter(appDetailListAdapter);
		}

		// 语言
		if (guide.getLanguages() != null && guide.getLanguages().size() > 0) {
			String str = "";
			// Joins the entries with commas and no trailing separator: ["中文","English"] gives
			// "中文,English".
			for (int i = 0; i < guide.getLanguages().size(); i++) {
				if (i == 0) {
					str = str + guide.getLanguages().get(i);
				} else {
					str = str + "," + guide.getLanguages().get(i);
				}
			}
			languageTv.setText(str);
		}

		// 语言
		if (guide.getLanguages() != null && guide.getLanguages().size() > 0) {
			String str = "";
			for (int i = 0; i < guide.getLanguages().size(); i++) {
				if (i == 0) {
					str = str + guide.getLanguages().get(i);
				} else {
					str = str + "," + guide.getLanguages().get(i);
				}
			}
			languageTv.setText(str);
		}
		// Scenic spots are joined the same way, e.g. ["A","B","C"] gives "A,B,C".
		if (guide.getScenicList() != null && guide.getScenicList().size() > 0) {
			String str = "";
			for (int i = 0; i < guide.getScenicList().size(); i++) {
				if (i == 0) {
					str = str + guide.getScenicList().get(i);
				} else {
					str = str + "," + guide.getScenicList().get(i);
				}
			}
			scenicTv.setText(str);
		}

		if (guide.getProfiles() != null && !guide.getProfiles().isEmpty()) {
			String htmlTxt = guide.getProfiles();
			// Image sources that start with the relative /lygds path are rewritten to an absolute
			// host so the WebView can load them. In both branches each img tag gets a max-width
			// style so that pictures fit the screen width.
			if (htmlTxt.contains("/lygds")) {
				String temp = htmlTxt.replaceAll("src=\"/lygds", "src=\"http://www.tour.example/lygds");
				temp = temp.replaceAll("<img", "<img style='max-width:100%;height:auto;'");

				// The base URL is null, so only the absolute paths made above can be resolved.
				webView.loadDataWithBaseURL(null, temp, "text/html", "UTF-8", null);
			} else {
				htmlTxt = htmlTxt.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
				webView.loadDataWithBaseURL(null, htmlTxt, "text/html", "UTF-8", null);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ISXIAJIA) {

				JsonBean bean = (JsonBean) msg.obj;
				// Any result other than "true" shows a toast and closes the screen.
				if ("true".equals(bean.getResult())) {

					// 不是在售卖会中，进入不带限时的订单
					if (TextUtils.isEmpty(guide.getLimitSaleId())) {
						Bundle b = new Bundle();
						b.putString("id", guideId);
						b.putString("price", guide.getChargetype());
						b.putString("name", guide.getGuidename());
						b.putString("type", "1");
						pageJumpResultActivity(GuideDetailActivity.this, OrderGuideActivity.class, b);
					} else {
					Bundle b= new Bundle();
						b.putString("id", guideId);
						b.putString("price", guide.getChargetype());
						b.putString("name", guide.getGuidename());
						b.putString("type", "2");
						b.putString("limitSaleID", guide.getLimitSaleId());
						pageJumpResultActivity(GuideDetailActivity.this, OrderGuideActivity.class, b);
						
					}

				} else {
					commonUtil.shortToast("该产品已下架,不能购买");
					finish();
				}
			}
		};
	};

	@SuppressLint("HandlerLeak")
	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 201) {
				// The list is replaced as a whole, not appended to, so a repeated response does
				// not duplicate comments.
				commentList = (List<Comment>) msg.obj;
				commentListAdapter.setmDatas(commentList);
				commentListAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The phone tap does nothing until the guide details have loaded.
		if (id == R.id.phone_container && guide != null) {
			commonUtil.callPhoneDialog(guide.getPhoneno());
		}

	}

	// 适配器
	class GuidePicAdapter extends CommonAdapter<Image> {

		public GuidePicAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Image info) {
			// An image with a null path leaves its row unset instead of passing null to the view.
			if (info.getPath() != null) {
				holder.setImageResource(R.id.item_appdetail_img, info.getPath());
			}
		}
	}
}
