/*
 * Shows a web page whose url and title come from the launching intent's extras. initActivity reads
 * both, turns on JavaScript and sets a plain WebViewClient, so followed links load inside this
 * WebView instead of being handed to another app.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

/**
 * 网页：显示传入的 url（景区的地图导览），标题为传入的 title
 */
public class WebActivity2 extends BaseActivity {
    private WebView webView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_web2);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Callers must put "title" and "url" in the intent extras.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.head_title)).setText(bundle.getString("title"));
        // 导览地图页需要 JavaScript，链接在本页内打开
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
    }
}
