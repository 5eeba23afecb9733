package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.AlertDialogActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.utils.MacAddress;

/**
 * Job 3 (and push, GUIDE job 31): log in by password (FA00001) or SMS code (CL00001), log out from the mine tab,
 * forced logout by the device check (CAS0001 answering UC001) or by a push message (MyReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
    }

    @Test
    public void logsInByPasswordFromMineTabAndLogsOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        TestSupport.advance(100);
        main.findViewById(R.id.my_login).performClick();
        Intent started = nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, started);
        edit(login, R.id.et_user_name, "13800000000");
        edit(login, R.id.et_user_loginpwd, "123456");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        User user = session();
        assertEquals("1", user.getId());
        assertEquals("13800000000", user.getAccount());
        assertEquals("花果山游客", user.getNickname());
        assertEquals("this device is now the account's", MacAddress.getMacAddress(RuntimeEnvironment.getApplication()),
                Store.account("13800000000").get("alias").getAsString());

        controller.pause().resume();
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "花果山游客"));
        assertFalse(main.findViewById(R.id.my_login).isShown());
        main.findViewById(R.id.ll_logout).performClick();
        assertEquals("", session().getAccount());
        assertTrue(main.findViewById(R.id.my_login).isShown());
        assertFalse(main.findViewById(R.id.ll_logout).isShown());
    }

    @Test
    public void accountBoundElsewhereLogsInBySmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        edit(login, R.id.et_user_name, "13900000000");
        waitFor("the device check (CAS0001) to switch to SMS login", () -> login.findViewById(R.id.container2).isShown());
        assertFalse(login.findViewById(R.id.container1).isShown());

        String code = askCode(login, "13900000000");
        edit(login, R.id.et_auth_code, code);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        assertEquals("2", session().getId());
        assertEquals(MacAddress.getMacAddress(RuntimeEnvironment.getApplication()),
                Store.account("13900000000").get("alias").getAsString());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        edit(login, R.id.et_user_name, "13800000000");
        edit(login, R.id.et_user_loginpwd, "654321");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the wrong-password message", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && "用户名或密码错误".equals(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        });

        edit(login, R.id.et_user_name, "13700000009");
        waitFor("the device check of an unknown account", () -> ShadowToast.showedToast("用户不存在，请注册"));
        ShadowToast.reset();
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the login of an unknown account", () -> ShadowToast.showedToast("用户不存在，请注册"));

        assertFalse(login.isFinishing());
        assertEquals("", session().getAccount());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.choose2).performClick();
        String code = askCode(login, "13900000000");
        waitFor("SMS login", () -> login.findViewById(R.id.container2).isShown());
        edit(login, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the wrong-code toast", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", session().getAccount());
    }

    @Test
    public void deviceCheckForcesLogoutWhenAccountIsUsedOnAnotherDevice() {
        User user = new User();
        user.setId("2");
        user.setAccount("13900000000");
        user.setPassword("abc123");
        user.setNickname("连岛看海");
        new UserSession(RuntimeEnvironment.getApplication()).setUser(user);

        open(MainActivity.class, null);
        Intent alert = waitForStarted(AlertDialogActivity.class);
        assertEquals("", session().getAccount());

        AlertDialogActivity dialog = open(AlertDialogActivity.class, alert);
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "其他设备登录"));
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void deviceCheckKeepsUserOnTheBoundDevice() {
        Store.account("13800000000").addProperty("alias", MacAddress.getMacAddress(RuntimeEnvironment.getApplication()));
        TestSupport.logIn();
        MainActivity main = open(MainActivity.class, null);
        // 首页的列表到了，再等一秒：设备校验（先于它们发出）已回答
        waitFor("the home page", () -> TestSupport.findText(main.getWindow().getDecorView(), "￥") != null);
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second more", () -> System.currentTimeMillis() > end);
        assertEquals("13800000000", session().getAccount());
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertFalse(next.getComponent() != null
                    && AlertDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void pushMessageOfAnotherLoginForcesLogout() {
        TestSupport.logIn();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"news\"}");
        assertEquals("another message type keeps the user", "13800000000", session().getAccount());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"infomation\"}");
        assertEquals("", session().getAccount());
        Intent alert = nextStarted();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedNotificationOpensMainPage() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":\"message\"}");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // 推送服务发来的广播：由清单登记的 MyReceiver 接收
    private static void push(String action, String extra) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(action).addCategory(app).setPackage(app)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "通知").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static String askCode(LoginActivity login, String phone) {
        edit(login, R.id.et_user_name, phone);
        login.findViewById(R.id.tv_auth_code).performClick();
        waitFor("the SMS code", () -> Store.smsCode(phone) != null && ShadowToast.showedToast("验证码发送成功"));
        return Store.smsCode(phone);
    }

    private static Intent waitForStarted(Class<? extends Activity> activity) {
        final Intent[] found = new Intent[1];
        waitFor(activity.getSimpleName(), () -> {
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void edit(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static User session() {
        return new UserSession(RuntimeEnvironment.getApplication()).getUser();
    }
}
