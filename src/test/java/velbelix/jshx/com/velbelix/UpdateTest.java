/*
 * Robolectric tests of the update check that MainActivity runs on start. Each test edits the stub
 * server's version record, opens MainActivity, and waits for the update dialog, or for the logged
 * answer when nothing is offered. Confirming the dialog downloads the file; the tests then search
 * the started intents for the ACTION_VIEW install, or wait for a failure toast.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.Data;
import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.utils.FileUtil;

/** The update check (AVU0001) offers a newer version; confirming downloads the apk and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

    @Before
    public void setUp() {
        TestSupport.forgetFileProviderRoots();
        // serverVersion edits the first version record in place, so the store is reset before each
        // test.
        Store.reset();
    }

    // 应用更新的测试
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        serverVersion("1.1", "download/lygds-1.1.apk");
        open(MainActivity.class, null);
        Dialog dialog = waitForUpdateDialog();
        dialog.findViewById(R.id.dialog_sure).performClick();

        Intent[] found = new Intent[1];
        // installStarted consumes started intents until it finds the install, so the one-element
        // array keeps the match for the assertions below.
        waitFor("the install intent", () -> (found[0] = installStarted()) != null);
        Intent install = found[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI of the app's own file provider, and the
        // read-permission flag checked below lets the installer open it.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The download is saved as update.apk in the download root, whatever the server's path is
        // called.
        File apk = new File(FileUtil.getDownloadRootDir(RuntimeEnvironment.getApplication()), "update.apk");
        assertArrayEquals(Data.bytes("update.apk"), Files.readAllBytes(apk.toPath()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionOffersNothing() {
        open(MainActivity.class, null);
        // 更新检查（AVU0001）的回答到了：MainActivity 把它记进日志后才处理
        waitFor("the update check's answer", () -> ShadowLog.getLogsForTag("json").stream()
                .anyMatch(item -> item.msg.contains("\"updateFlag\":\"0\"")));
        // Checking only after the answer is logged keeps this from passing before the answer has
        // been handled.
        assertFalse(updateDialogShown());
    }

    @Test
    public void failedDownloadIsReported() {
        serverVersion("2.0", "download/missing.bin");
        open(MainActivity.class, null);
        waitForUpdateDialog().findViewById(R.id.dialog_sure).performClick();
        TestSupport.waitToast("下载失败，请检查网络");
        // After the failure toast, no install may be started.
        assertNull(installStarted());
    }

    // 服务器上的当前版本（data/version.json 的记录）
    private static void serverVersion(String versionName, String updatePath) {
        Store.records("version").get(0).addProperty("versionName", versionName);
        Store.records("version").get(0).addProperty("updatePath", updatePath);
    }

    private static Dialog waitForUpdateDialog() {
        waitFor("the update dialog", UpdateTest::updateDialogShown);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean updateDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title view is looked up before the cast because the latest dialog may use another
        // layout without it.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null
                && "软件版本更新".equals(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    }

    // 已启动的页面中的安装（ACTION_VIEW），没有时为 null
    private static Intent installStarted() {
        // Each nextStarted call takes one intent; intents other than ACTION_VIEW are skipped and
        // are no longer available afterwards.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }
}
