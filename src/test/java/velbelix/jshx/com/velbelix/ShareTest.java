package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import velbelix.jshx.com.velbelix.ui.ShareActivity;

/** Sharing the app's download page (job 30): WeChat through the Umeng share stand-in, or the copied link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareToWechatReportsTheShareStandInsAnswer() {
        ShareActivity screen = TestSupport.open(ShareActivity.class, null);
        screen.findViewById(R.id.weixin_iv).performClick();
        TestSupport.advance(100);
        assertEquals("分享失败没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.weixin_circle_iv).performClick();
        TestSupport.advance(100);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void copyLinkPutsTheDownloadPageOnTheClipboard() {
        ShareActivity screen = TestSupport.open(ShareActivity.class, null);
        screen.findViewById(R.id.lianjie_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.travel-app.example/share/download.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
    }
}
