/*
 * Splash page that shows a server-provided welcome image and then moves on to MainActivity.
 * initActivity posts message 1 with a one-second delay and starts the image request at the same
 * time. Message 1 reveals the image view and posts message 0 two seconds later; message 0 opens
 * MainActivity and finishes this page, about three seconds after start. The image request runs
 * apart from this timer: it parses the first entry of the reply's "result" array and hands it to
 * fillDate for Glide to load.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {
    private ImageView ivWelcome;
    private CommonUtil commonUtil;
    private Image img;
    private List<Image> imgList;

    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (msg.what == 1) {
                handle.sendEmptyMessageDelayed(0, 2000);
                ivWelcome.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A page left during the delay opens nothing later.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        handle.sendEmptyMessageDelayed(1, 1000);
        requestData(LYGApiUri.URL_WELCOME);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        ivWelcome = (ImageView) findViewById(R.id.iv_app_welcomes);
    }

    private void requestData(String url) {
        RequestParams params = new RequestParams();
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                imgList = new ArrayList<Image>();
                try {
                    Log.i("json", arg2);
                    // The reply's "result" field holds a JSON array as a string, which is parsed a
                    // second time, and only its first element is used. An empty array makes
                    // getString(0) throw JSONException, so no image is loaded, while the finally
                    // block still dismisses the dialog.
                    JSONObject json = new JSONObject(arg2);
                    JSONArray arr = new JSONArray(json.getString("result"));
                    Gson g = new Gson();
                    Image date = g.fromJson(arr.getString(0), Image.class);
                    fillDate(date);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
                Log.d("hehe", "MyScenicTicketOrderDetailActivity:" + arg2);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                // A failed request only shows a toast, and the timer still opens MainActivity.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }

    protected void fillDate(Image img) {
        // The reply may come after the page has finished, and Glide refuses a destroyed activity.
        if (isFinishing()) {
            return;
        }
        // The image URL is URL_IMAGE followed by the entry's url. A load error shows the zwtp
        // placeholder, and SOURCE caches the downloaded original on disk.
        Glide.with(this).load(LYGApiUri.URL_IMAGE + img.getUrl())
                .error(R.mipmap.zwtp).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivWelcome);
    }
}
