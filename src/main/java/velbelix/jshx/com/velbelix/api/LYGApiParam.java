/*
 * Collects shared key names, the status codes for list refresh and load, and paging settings.
 */
package velbelix.jshx.com.velbelix.api;

public class LYGApiParam {
    public static final String LOGINID = "loginId";
    public static final String USERINFO = "USERINFO";
    public static final String PARAM_OBJ = "obj";
    public static final String MYCITY = "MYCITY";
    public static final int REFRESH = 200; //下拉刷新
    public static final int LOAD = 201;    //上拉加载
    public static final int REFRESH_ERRO = 402; //下拉刷新错误
    public static final int LOAD_ERRO = 403;   //上拉加载错误
    public static final int LOAD_END = 304;    //上拉加载完毕
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * This value is not final, so an assignment anywhere changes what every reader sees.
     */
    public static int PAGE_SIZE = 10;

    /**
     * Starts empty and is mutable, like PAGE_SIZE.
     */
    public static String CAMERA_FILE = "";
}
