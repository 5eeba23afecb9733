/*
 * Tests login by password or SMS code, logout, and the device check run against the stub store.
 * Typing a phone number triggers the device check. For an account bound to another device, that
 * check switches LoginActivity to the SMS-code form. A successful login writes this device's MAC
 * into the account's alias. At startup MainActivity compares the saved session's account against
 * its alias, forcing a logout through AlertDialogActivity when they differ. Failures are detected
 * through dialogs, toasts and the session's account staying "".
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.started;
import static velbelix.jshx.com.velbelix.TestSupport.type;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.AlertDialogActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.utils.MacAddress;

/**
 * Log in by password (FA00001) or SMS code (CL00001), log out from the mine tab, and the device check
 * (CAS0001) that forces a logout when the account was last used on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 登录与退出的测试
    @Test
    public void logsInByPasswordFromMineTabAndLogsOut() {
        // The controller is kept so the mine tab can be refreshed later through pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        TestSupport.advance(100);
        main.findViewById(R.id.my_login).performClick();
        Intent started = nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, started);
        type(login, R.id.et_user_name, "13800000000");
        type(login, R.id.et_user_loginpwd, "123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // A successful login finishes LoginActivity, so waiting for isFinishing marks the end of
        // the server round trip.
        waitFor("logged in", login::isFinishing);
        User user = TestSupport.session();
        assertEquals("1", user.getId());
        assertEquals("13800000000", user.getAccount());
        assertEquals("花果山游客", user.getNickname());
        // Logging in binds the account to this device: its alias in the stub store becomes the
        // device's MAC.
        assertEquals("this device is now the account's", MacAddress.getMacAddress(RuntimeEnvironment.getApplication()),
                Store.account("13800000000").get("alias").getAsString());

        // The mine tab is expected to show the nickname only after resuming.
        controller.pause().resume();
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "花果山游客"));
        assertFalse(main.findViewById(R.id.my_login).isShown());
        main.findViewById(R.id.ll_logout).performClick();
        // Logging out leaves a user in the session with an empty account, not a missing user.
        assertEquals("", TestSupport.session().getAccount());
        assertTrue(main.findViewById(R.id.my_login).isShown());
        assertFalse(main.findViewById(R.id.ll_logout).isShown());
    }

    @Test
    public void accountBoundElsewhereLogsInBySmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_user_name, "13900000000");
        // Typing the number alone is enough. The device check for this account must show the SMS
        // form and hide the password form.
        waitFor("the device check (CAS0001) to switch to SMS login", () -> login.findViewById(R.id.container2).isShown());
        assertFalse(login.findViewById(R.id.container1).isShown());

        // askCode must run after the form switch so the code request belongs to the SMS login.
        String code = askCode(login, "13900000000");
        type(login, R.id.et_auth_code, code);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        assertEquals("2", TestSupport.session().getId());
        assertEquals(MacAddress.getMacAddress(RuntimeEnvironment.getApplication()),
                Store.account("13900000000").get("alias").getAsString());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_user_name, "13800000000");
        type(login, R.id.et_user_loginpwd, "654321");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the wrong-password message", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && "用户名或密码错误".equals(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        });

        type(login, R.id.et_user_name, "13700000009");
        // The device check for an unknown number shows the same toast that the login attempt does.
        waitFor("the device check of an unknown account", () -> ShadowToast.showedToast("用户不存在，请注册"));
        // Resetting clears the first toast, so the wait below can only pass on a new one from the
        // login attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the login of an unknown account", () -> ShadowToast.showedToast("用户不存在，请注册"));

        assertFalse(login.isFinishing());
        assertEquals("", TestSupport.session().getAccount());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.choose2).performClick();
        String code = askCode(login, "13900000000");
        waitFor("SMS login", () -> login.findViewById(R.id.container2).isShown());
        // Whatever code was sent, a different six-digit code is typed: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(login, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("the wrong-code toast", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", TestSupport.session().getAccount());
    }

    @Test
    public void codeIsSentToANumberWhoseSecondDigitIs6() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.choose2).performClick();
        // askCode itself fails the test unless a code is stored for this number and the success
        // toast shows.
        askCode(login, "16600000001");
    }

    @Test
    public void deviceCheckForcesLogoutWhenAccountIsUsedOnAnotherDevice() {
        User user = new User();
        user.setId("2");
        user.setAccount("13900000000");
        user.setPassword("abc123");
        user.setNickname("连岛看海");
        // The session is saved directly with account 13900000000, whose alias is not this
        // device's. MainActivity's startup check must then clear the session and start the alert.
        new UserSession(RuntimeEnvironment.getApplication()).setUser(user);

        open(MainActivity.class, null);
        Intent alert = started(AlertDialogActivity.class);
        assertEquals("", TestSupport.session().getAccount());

        AlertDialogActivity dialog = open(AlertDialogActivity.class, alert);
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "其他设备登录"));
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void deviceCheckKeepsUserOnTheBoundDevice() {
        // The alias is set to this device's MAC before logging in, so the startup device check
        // must succeed.
        Store.account("13800000000").addProperty("alias", MacAddress.getMacAddress(RuntimeEnvironment.getApplication()));
        TestSupport.logIn();
        open(MainActivity.class, null);
        // 设备校验（CAS0001）的回答到了：MainActivity 把它记进日志后才处理
        waitFor("the device check's answer", () -> ShadowLog.getLogsForTag("json").stream()
                .anyMatch(item -> "{\"msg\":\"S000\"}".equals(item.msg)));
        assertEquals("13800000000", TestSupport.session().getAccount());
        // Every intent started so far is drained. None may target AlertDialogActivity, and intents
        // with no component are passed over.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertFalse(next.getComponent() != null
                    && AlertDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    private static String askCode(LoginActivity login, String phone) {
        type(login, R.id.et_user_name, phone);
        login.findViewById(R.id.tv_auth_code).performClick();
        // The code is read from the stub store, not from the screen. The wait needs both the
        // stored code and the success toast, so a sent-but-unconfirmed code does not count.
        waitFor("the SMS code", () -> Store.smsCode(phone) != null && ShadowToast.showedToast("验证码发送成功"));
        return Store.smsCode(phone);
    }
}
