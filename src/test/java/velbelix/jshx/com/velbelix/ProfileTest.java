/*
 * These tests cover the settings pages reached from the mine tab and the about page, each test
 * starting from a freshly reset Store. The nickname test walks from main to settings to the
 * nickname editor. It keeps the settings activity in an ActivityController so it can pause and
 * resume that same instance and see the saved value. The ID-number and password tests open their
 * editors directly, submit a bad value and then a good one, and check both the Store record and
 * the local session; TestSupport.logIn must run first, because without a user MyConfigsActivity
 * redirects to login.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.type;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.AboutUsActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.MyConfigCardIdActivity;
import velbelix.jshx.com.velbelix.ui.MyConfigNickNameActivity;
import velbelix.jshx.com.velbelix.ui.MyConfigPasswordActivity;
import velbelix.jshx.com.velbelix.ui.MyConfigsActivity;

/** The settings page from the mine tab; nickname, ID number (KY00001) and password (UP00001); the about page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * Runs before each test, so edits to account 13800000000 in one test never reach another.
     */
    @Before
    public void setUp() {
        Store.reset();
    }

    // 个人资料与设置的测试
    @Test
    public void changesNicknameFromSettingsOfMineTab() {
        TestSupport.logIn();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        // Advancing 100 ms lets the mine tab finish showing before its rows are clicked.
        TestSupport.advance(100);
        main.findViewById(R.id.ll_userinfo).performClick();
        Intent started = nextStarted();
        assertEquals(MyConfigsActivity.class.getName(), started.getComponent().getClassName());

        // Built with a controller instead of open, so the same instance can be paused and resumed
        // later to re-read the nickname.
        ActivityController<MyConfigsActivity> configs = Robolectric.buildActivity(MyConfigsActivity.class, started).setup();
        // The account row shows the phone number the logged-in session uses.
        assertEquals("13800000000", text(configs.get(), R.id.myconfig_account));
        configs.get().findViewById(R.id.ll_myconfig_nickname).performClick();
        started = nextStarted();
        assertEquals(MyConfigNickNameActivity.class.getName(), started.getComponent().getClassName());

        MyConfigNickNameActivity nickname = open(MyConfigNickNameActivity.class, started);
        // The editor starts with the same text as the account shown on the settings page.
        assertEquals("13800000000", text(nickname, R.id.et_myconfig_name));
        type(nickname, R.id.et_myconfig_name, "海边看日出");
        nickname.findViewById(R.id.btn_commit_name).performClick();
        // The editor finishes once the save has gone through, so isFinishing marks the request as
        // done.
        waitFor("the nickname saved", nickname::isFinishing);

        assertEquals("海边看日出", Store.account("13800000000").get("nickname").getAsString());
        // The settings page was created before the change, so it needs the pause and resume cycle
        // to show the new nickname.
        configs.pause().resume();
        assertEquals("海边看日出", text(configs.get(), R.id.myconfig_nickname));
    }

    @Test
    public void idNumberIsCheckedBeforeItIsSent() {
        TestSupport.logIn();
        MyConfigCardIdActivity card = open(MyConfigCardIdActivity.class, null);
        // This number differs from the accepted one only in its last character. It is refused on
        // the phone: a toast appears and the field is cleared.
        type(card, R.id.et_myconfig_cardid, "110105194912310021");
        card.findViewById(R.id.btn_commit_cardid).performClick();
        assertEquals("输入的身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(card, R.id.et_myconfig_cardid));

        type(card, R.id.et_myconfig_cardid, "11010519491231002X");
        card.findViewById(R.id.btn_commit_cardid).performClick();
        waitFor("the ID number saved", card::isFinishing);
        // The accepted number is stored both in the account record and in the session.
        assertEquals("11010519491231002X", Store.account("13800000000").get("idnumber").getAsString());
        assertEquals("11010519491231002X", TestSupport.session().getIdnumber());
    }

    // 改密码：原密码由服务器核对（手机上不存密码）
    @Test
    public void passwordChangeNeedsTheOldPassword() {
        TestSupport.logIn();
        MyConfigPasswordActivity password = open(MyConfigPasswordActivity.class, null);
        // With a wrong old password the request fails, and the Store keeps 123456.
        fillPasswords(password, "654321", "lyg2025");
        password.findViewById(R.id.btn_myconfig_commit).performClick();
        TestSupport.waitToast("提交失败");
        assertEquals("123456", Store.account("13800000000").get("password").getAsString());

        fillPasswords(password, "123456", "lyg2025");
        password.findViewById(R.id.btn_myconfig_commit).performClick();
        waitFor("the password changed", password::isFinishing);
        assertEquals("lyg2025", Store.account("13800000000").get("password").getAsString());
        // Even after a successful change the session's password stays empty.
        assertEquals("", TestSupport.session().getPassword());
    }

    @Test
    public void settingsNeedALoggedInUser() {
        // Without logIn, opening settings shows a toast, starts LoginActivity and finishes itself,
        // all during creation.
        MyConfigsActivity configs = open(MyConfigsActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(configs.isFinishing());
    }

    @Test
    public void aboutPageOpensFromMineTab() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        TestSupport.advance(100);
        // When logged out the profile row is hidden, while the about row still responds.
        assertFalse("profile hidden when logged out", main.findViewById(R.id.ll_userinfo).isShown());
        main.findViewById(R.id.ll_about_us).performClick();
        Intent started = nextStarted();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());

        AboutUsActivity about = open(AboutUsActivity.class, started);
        // The expected name comes from the app_name resource rather than a literal.
        assertEquals(main.getString(R.string.app_name), text(about, R.id.about_name));
        assertEquals("版本 1.0", text(about, R.id.about_version));
    }

    /**
     * Types the old password and the new one twice, so the new and confirmation fields always
     * match.
     */
    private static void fillPasswords(Activity activity, String old, String fresh) {
        type(activity, R.id.et_myconfig_oldpassword, old);
        type(activity, R.id.et_myconfig_newpassword, fresh);
        type(activity, R.id.et_myconfig_againpassword, fresh);
    }
}
