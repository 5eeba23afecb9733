/*
 * Checks the share screen. Reached from the mine tab, the weixin_iv button ends in a toast saying
 * the client is not installed. The lianjie_iv button copies the download page address to the
 * clipboard and shows a toast.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.ShareActivity;

/** Sharing the app's download page from the mine tab, to WeChat (the Umeng share stand-in) or as a link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {


    // 分享的测试
    @Test
    public void shareToWechatFromMineTabReportsTheShareAnswer() {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        // Advancing the looper lets the mine tab's switch run, so that ll_share exists and can be
        // clicked.
        TestSupport.advance(100);
        main.findViewById(R.id.ll_share).performClick();
        // started polls past any other started intents until ShareActivity's intent appears, then
        // that intent opens the screen.
        ShareActivity share = TestSupport.open(ShareActivity.class, TestSupport.started(ShareActivity.class));
        share.findViewById(R.id.weixin_iv).performClick();
        TestSupport.waitToast("分享失败没有安装微信客户端");
    }

    @Test
    public void copyLinkPutsTheDownloadPageOnTheClipboard() {
        ShareActivity share = TestSupport.open(ShareActivity.class, null);
        share.findViewById(R.id.lianjie_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.travel-app.example/share/download.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No wait is needed: the clipboard and toast are both checked right after the click.
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
    }
}
