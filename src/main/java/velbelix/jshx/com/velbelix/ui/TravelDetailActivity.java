/*
 * Shows one travel item's HTML content in a WebView. initActivity reads an id and a request URL
 * from the intent extras and, when the network is available, posts the id to that URL. onSuccess
 * parses the JSON "result" field into a Travel with Gson and hands it to fillDate, which sets the
 * header title and loads the content. The progress dialog shown before the request is dismissed on
 * both the failure path and the success path.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Travel;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelDetailActivity extends BaseActivity {

    private ImageView backIcon;
    private TextView titleTv;
    private String travelId;
    private WebView mWebView;
    /**
     * Helper for the progress dialog and toasts. It is created in initViews, so it exists before
     * initActivity uses it.
     */
    private CommonUtil commonUtil;
    private String url;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_travel_detail);

    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        backIcon =(ImageView)findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        titleTv=(TextView) findViewById(R.id.head_title);
        mWebView = (WebView)findViewById(R.id.wv);
        // Single-column layout combined with overview mode fits wide content to the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        mWebView .getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras, both the id and the url fall back to empty strings.
        travelId = extras == null ? "" : extras.getString("id");
        url = extras == null ? "" : extras.getString("url");
        // When offline, no request is made and NetUtil.setNetwork is called with the context
        // instead.
        if(NetUtil.checkNetWorkStatus(mContext)){
            commonUtil.showProgressDialog("正在加载...");
            requestData(url);
        }else{
            NetUtil.setNetwork(mContext);
        }
    }

    private void requestData(String url){
        // The item id travels as the form parameter "id" in the POST body.
        RequestParams params=new RequestParams();
        params.put("id",travelId);
        new AsyncHttpClient().post(url,params,new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A JSONException, including a missing "result" key, shows a failure toast. The
                // finally block dismisses the dialog whether parsing succeeded or not.
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    Gson gson=new Gson();
                    Travel mTravel=gson.fromJson(jsonObject.getString("result"), Travel.class);
                    fillDate(mTravel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("数据加载失败!");
                }finally {
                    commonUtil.dismiss();
                }
            }
        });
    }

    /**
     * 数据填充
     */
    protected void fillDate(final Travel mTravel) {
        // Null or empty content leaves the page untouched, and the title is not set either.
        if(null!=mTravel.getContent() && mTravel.getContent().length()>0){
            // 加载数据
            titleTv.setText(mTravel.getTitle());
            String data;
            //旅游资讯段子特殊处理
            if(mTravel.getContent().contains("/lygds")){
                data = mTravel.getContent().replaceAll("src=\"/lygds", "src=\"http://www.travel-portal.example/lygds");
                data = data.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null);
            }else{
                data = mTravel.getContent().replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null);
            }
        }


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
