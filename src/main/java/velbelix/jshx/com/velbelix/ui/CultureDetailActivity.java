/*
 * Shows the detail of one culture entry: initActivity takes the "id" extra and, when the network
 * check passes, posts it through HttpUtils.postBean together with the handler and commonUtil,
 * which initViews creates. A reply with what 201 on the handler stores the Culture and calls
 * fillDate. fillDate writes the title and loads the HTML content into the WebView.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Culture;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;

/**
 * 文化
 */

public class CultureDetailActivity extends BaseActivity {
    private TextView titleTv;
    private WebView webView;

    private Culture culture;
    private CommonUtil commonUtil;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Only code 201 is acted on; any other message leaves the page empty.
            if (msg.what == 201) {
                culture = (Culture) msg.obj;
                fillDate();
            }
        }
    };
    private String cultureId;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_culture_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        if (NetUtil.checkNetWorkStatus(mContext)) {
            commonUtil.showProgressDialog("正在加载...");
        }
        findViewById(R.id.head_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras the id is empty; with extras but no "id" key, getString gives null.
        cultureId = bundle == null ? "" : bundle.getString("id");
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(Culture.class, LYGApiUri.URL_CULTURE_DETAIL, cultureId, handler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }
    }

    private void fillDate() {
        titleTv.setText(culture.getTitle());
        String content = culture.getContent();

        // The HTML is loaded with a null base URL, so relative image paths under /lygds would not
        // resolve and are first made absolute.
        if(content.contains("/lygds")){
            String s = content.replaceAll("src=\"/lygds", "src=\"http://www.tour-site.example/lygds");
            // The inline style caps each image at the view width, so <img src="/lygds/a.jpg"> ends
            // up with that style plus an absolute src.
            webView.loadDataWithBaseURL(null,s.replaceAll("<img", "<img style='max-width:100%;height:auto;'"), "text/html", "UTF-8", null);
        }else{
            // Content without /lygds paths only gets the width cap on its images.
            webView.loadDataWithBaseURL(null,content.replaceAll("<img", "<img style='max-width:100%;height:auto;'"), "text/html", "UTF-8", null);
        }


    }
}
