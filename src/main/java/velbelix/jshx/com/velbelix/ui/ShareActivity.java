/*
 * Shares one download-page link in three ways: to WEIXIN and WEIXIN_CIRCLE through the share
 * library, or by copying it to the system clipboard. Both shares send a UMWeb with the same title
 * and description. Each share reports its outcome through shareListener as a long toast, and the
 * copy path confirms with a short toast.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

public class ShareActivity extends BaseActivity {

    /**
     * Created in initViews and used only by lianjie for its confirmation toast.
     */
    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) findViewById(R.id.head_title);
        textView.setText("邀请好友");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commonUtil = new CommonUtil(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        findViewById(R.id.weixin_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharWinXin();
            }
        });
        findViewById(R.id.weixin_circle_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWinxinCircle();
            }
        });
        findViewById(R.id.lianjie_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lianjie();
            }
        });
    }

    /**
     * 友盟分享
     */

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    private void sharWinXin() {
        UMWeb web = new UMWeb("http://www.travel-app.example/share/download.html");
        web.setTitle("逍遥猴");//标题
        web.setDescription("连云港旅游软件");//描述
        // Builds and fires the share in one chain; the outcome arrives later on shareListener.
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                .setCallback(shareListener).share();


    }

    private void shareWinxinCircle() {

        UMWeb web = new UMWeb("http://www.travel-app.example/share/download.html");
        web.setTitle("逍遥猴");//标题
        web.setDescription("连云港旅游软件");//描述
        // Same web media as sharWinXin, but sent to the WEIXIN_CIRCLE platform.
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(shareListener).share();

    }

    /**
     * 复制链接
     */
    private void lianjie() {

        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText(null, "http://www.travel-app.example/share/download.html");
        // Replaces whatever is on the clipboard with a plain-text clip that has a null label.
        cm.setPrimaryClip(clipData);

        commonUtil.shortToast("链接复制成功");

    }
}
