/*
 * These tests cover registration, password reset and the agreement page, with the Store reset
 * before each test. RegisterActivity serves both flows, and its "type" extra "0" or "1" picks
 * register or reset, as the titles and the phone checks show. askCode types a phone, waits until
 * the phone check enables the code button, clicks it and reads back the code saved in Store. fill
 * then enters that code and the password twice and ticks the agreement box; the tests click
 * btn_register and check toasts, the Store record and the session.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.type;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.RegisterActivity;
import velbelix.jshx.com.velbelix.ui.RegisterAgreementActivity;

/** Register with an SMS code (RegisterActivity, FA00003/SMS/FA00002), reset a password, read the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    /**
     * This number has no seeded account, so register mode accepts it and reset mode refuses it.
     */
    private static final String NEW_PHONE = "13700000001";

    @Before
    public void setUp() {
        Store.reset();
    }

    // 注册的测试
    @Test
    public void registersFromMineTabWithSmsCodeAndIsLoggedIn() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        TestSupport.advance(100);
        main.findViewById(R.id.my_regist).performClick();
        Intent started = nextStarted();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity register = open(RegisterActivity.class, started);
        assertEquals("注册", text(register, R.id.head_title));

        String code = askCode(register, NEW_PHONE);
        fill(register, code, "lyg2025");
        register.findViewById(R.id.btn_register).performClick();
        // Waits on the session account, which changes only after the server has replied and the
        // user is logged in.
        waitFor("registered and logged in", () -> NEW_PHONE.equals(TestSupport.session().getAccount()));

        assertTrue(ShadowToast.showedToast("注册成功!"));
        assertTrue(register.isFinishing());
        JsonObject account = Store.account(NEW_PHONE);
        assertEquals("lyg2025", account.get("password").getAsString());
        // The session id matches the id the Store gave the new account.
        assertEquals(account.get("id").getAsString(), TestSupport.session().getId());
        // The code is removed from the Store once it has been used.
        assertNull("the code is used up", Store.smsCode(NEW_PHONE));
    }

    @Test
    public void wrongOrLapsedCodeIsRefused() {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("type", "0"));
        String code = askCode(register, NEW_PHONE);

        // Picks a wrong code that cannot equal the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        fill(register, code.equals("000000") ? "111111" : "000000", "lyg2025");
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.waitToast("短信校验码错误");

        // Marks the code as used, so resending the right code now gets the lapsed message.
        Store.useSms(NEW_PHONE);
        fill(register, code, "lyg2025");
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.waitToast("短信校验码失效");

        // Neither failure creates an account or closes the page.
        assertNull(Store.account(NEW_PHONE));
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeIsSentToANumberWhoseSecondDigitIs6() {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("type", "0"));
        // This test only asks for a code; it fails inside askCode's waits if a number starting 16
        // is refused.
        askCode(register, "16600000001");
    }

    @Test
    public void phoneCheckFollowsTheMode() {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("type", "0"));
        // Typing alone triggers the phone check. In register mode the existing 13800000000 is
        // refused and the code button stays disabled.
        type(register, R.id.et_user_name, "13800000000");
        waitFor("an existing account refused", () -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(register.findViewById(R.id.tv_auth_code).isEnabled());

        // In reset mode the check is reversed: an unknown number is refused.
        RegisterActivity reset = open(RegisterActivity.class, new Intent().putExtra("type", "1"));
        type(reset, R.id.et_user_name, NEW_PHONE);
        waitFor("an unknown account refused", () -> ShadowToast.showedToast("该用户不存在"));
        assertFalse(reset.findViewById(R.id.tv_auth_code).isEnabled());
    }

    @Test
    public void resetsForgottenPasswordFromLoginPage() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.forget_pwd).performClick();
        Intent started = nextStarted();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity reset = open(RegisterActivity.class, started);
        assertEquals("忘记密码", text(reset, R.id.head_title));

        String code = askCode(reset, "15800000000");
        fill(reset, code, "new2025");
        reset.findViewById(R.id.btn_register).performClick();
        waitFor("result 4", () -> ShadowToast.showedToast("修改成功"));

        assertEquals("new2025", Store.account("15800000000").get("password").getAsString());
        // After the reset the page starts LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void agreementShowsTheServerText() {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("type", "0"));
        register.findViewById(R.id.tv_agreement).performClick();
        Intent started = nextStarted();
        assertEquals(RegisterAgreementActivity.class.getName(), started.getComponent().getClassName());

        RegisterAgreementActivity agreement = open(RegisterAgreementActivity.class, started);
        // The expected title and content come from the first seeded agreement record, not from
        // literals.
        JsonObject seed = Data.list("agreement").get(0);
        waitFor("the agreement (XY00001)", () -> seed.get("title").getAsString().equals(text(agreement, R.id.head_title)));
        assertEquals(seed.get("content").getAsString(), text(agreement, R.id.content_tv));
        // 页面用 setText 原样显示：协议是纯文本，不带 HTML 标签
        assertFalse(text(agreement, R.id.content_tv).contains("<"));
    }

    // 输入手机号，等号码校验打开验证码按钮，点它，取服务器日志里的验证码
    private static String askCode(RegisterActivity register, String phone) {
        type(register, R.id.et_user_name, phone);
        TextView button = register.findViewById(R.id.tv_auth_code);
        waitFor("the phone check (FA00003)", button::isEnabled);
        button.performClick();
        waitFor("the SMS code", () -> Store.smsCode(phone) != null && ShadowToast.showedToast("验证码发送成功"));
        // Reads the Store again after the wait, which by then holds the code sent to this phone.
        return Store.smsCode(phone);
    }

    /**
     * setChecked is used instead of a click, so the box ends up ticked whatever its earlier state.
     */
    private static void fill(RegisterActivity register, String code, String password) {
        type(register, R.id.et_auth_code, code);
        type(register, R.id.et_user_pwd, password);
        type(register, R.id.et_user_affirm_pwd, password);
        ((CheckBox) register.findViewById(R.id.check_box_agree)).setChecked(true);
    }
}
