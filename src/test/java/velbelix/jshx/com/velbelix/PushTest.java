/*
 * These tests send push broadcasts and check how the app's receiver reacts. The push helper builds
 * an intent with the given action, the package name as both category and package, a message and a
 * JSON extra. It sends the broadcast and then idles the main looper, so the receiver has already
 * run when the assertions read the session or nextStarted.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import velbelix.jshx.com.velbelix.ui.AlertDialogActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;

/** Push messages reaching the manifest's MyReceiver: a forced logout, and an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    // 推送消息的测试
    @Test
    public void pushMessageOfAnotherLoginForcesLogout() {
        TestSupport.logIn();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"news\"}");
        // A message of another type leaves the logged-in account untouched.
        assertEquals("another message type keeps the user", "13800000000", TestSupport.session().getAccount());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"infomation\"}");
        // Only the "infomation" type clears the session account and starts the alert page.
        assertEquals("", TestSupport.session().getAccount());
        Intent alert = TestSupport.nextStarted();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver context, not
        // from an activity.
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedNotificationOpensMainPage() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":\"message\"}");
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // 推送服务发来的广播：由清单登记的 MyReceiver 接收
    private static void push(String action, String extra) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The type the receiver switches on travels as JSON in EXTRA_EXTRA, while EXTRA_MESSAGE
        // carries the shown text.
        Intent intent = new Intent(action).addCategory(app).setPackage(app)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "通知").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The broadcast is only queued; idling the main looper runs the receiver before the method
        // returns.
        ShadowLooper.idleMainLooper();
    }
}
