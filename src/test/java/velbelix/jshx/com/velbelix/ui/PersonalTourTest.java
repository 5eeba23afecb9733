/*
 * Drives the custom-tour request form, which HightPersonalTourActivity hosts in a
 * PersonalTourDetailActivity fragment, against the stub server. Each test starts from a reset
 * Store and, when it needs one, logs in. It waits for the hotel and scenic grids to fill, enters
 * fields and submits. Success is read from the toast and the last stored order; refusal is read
 * from the latest toast with the order count unchanged. A guest never reaches the form: the host
 * toasts, starts LoginActivity and finishes.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.findText;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;

/**
 * Custom tours: the request form of 定制游 with the hotels and scenic spots the server offers (CUST0001),
 * the request stored on the server (CUST0002), the checks of the form, and the login it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTourTest extends AppTestBase {

    @Before
    public void setUp() {
        // No login here, so aGuestIsSentToLogIn sees a guest; the other tests log in themselves.
        Store.reset();
    }

    // 定制游的测试
    @Test
    public void requestACustomTourWithAHotelAndTwoSpots() {
        TestSupport.logIn();
        HightPersonalTourActivity host = open(HightPersonalTourActivity.class, null);
        View form = form(host);
        GridView spots = form.findViewById(R.id.grid_scenic);
        // The grid fills after the server answers; waiting for more than two cells makes sure the
        // spots clicked below are present.
        waitFor("the form's options", () -> spots.getChildCount() > 2);
        // 成人从 1 起、儿童从 0 起，减号先不可用
        assertEquals("1", TestSupport.text(form, R.id.et_num_adult));
        assertEquals("0", TestSupport.text(form, R.id.et_num_child));
        assertFalse(form.findViewById(R.id.btn_sub_child).isEnabled());

        // One named four-star hotel and two spots build the productname asserted below, with the
        // spots joined by 、 before the hotel.
        findText(form.findViewById(R.id.grid_hotel_four_star), "连岛海景度假酒店").performClick();
        findText(spots, "花果山").performClick();
        findText(spots, "连岛").performClick();
        // Adults go from 1 to 2 and children from 0 to 1, which gives num 3 below.
        form.findViewById(R.id.btn_add_adult).performClick();
        form.findViewById(R.id.btn_add_child).performClick();
        type(form, R.id.et_from, "连云港");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_mail, "zhangsan@example.com");
        // Counting first lets the check ignore any orders the reset Store already holds.
        int before = Store.records("orders").size();
        form.findViewById(R.id.order).performClick();

        TestSupport.waitToast("创建订单成功");
        assertTrue(host.isFinishing());
        List<JsonObject> orders = Store.records("orders");
        assertEquals(before + 1, orders.size());
        // The new request is the last record.
        JsonObject request = orders.get(orders.size() - 1);
        assertEquals("11", Reply.text(request, "module"));
        assertEquals("1", Reply.text(request, "userid"));
        assertEquals("花果山、连岛，住连岛海景度假酒店", Reply.text(request, "productname"));
        assertEquals("3", Reply.text(request, "num"));
        assertEquals("张三", Reply.text(request, "contact"));
        // The phone was never typed in this test, so this is the value the form held from the
        // start.
        assertEquals("13800000000", Reply.text(request, "phone"));

        // 四星级的“不限”（id "4"）：住任一四星级酒店，不是某家酒店
        ShadowToast.reset();
        // A second host gives a fresh form with no selections left over.
        View again = form(open(HightPersonalTourActivity.class, null));
        waitFor("the form's options", () -> ((GridView) again.findViewById(R.id.grid_scenic)).getChildCount() > 2);
        findText(again.findViewById(R.id.grid_hotel_four_star), "不限").performClick();
        type(again, R.id.et_from, "连云港");
        type(again, R.id.et_name, "张三");
        type(again, R.id.et_mail, "zhangsan@example.com");
        again.findViewById(R.id.order).performClick();
        TestSupport.waitToast("创建订单成功");
        // With no spot chosen and the 不限 hotel, both parts of the name fall back to their general
        // wording.
        assertEquals("景点不限，住任一四星级酒店", Reply.text(orders.get(orders.size() - 1), "productname"));
    }

    @Test
    public void theFormRefusesWhatItCannotSend() {
        TestSupport.logIn();
        HightPersonalTourActivity host = open(HightPersonalTourActivity.class, null);
        View form = form(host);
        waitFor("the form's options", () -> ((GridView) form.findViewById(R.id.grid_scenic)).getChildCount() > 2);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_mail, "zhangsan@example.com");
        int before = Store.records("orders").size();

        // Fields are fixed one at a time so each submit fails on the next check, in the form's
        // order: city, phone, e-mail, dates.
        submitRefused(form, "请输入出发城市");
        type(form, R.id.et_from, "连云港");
        // Seven digits are too short for a phone number.
        type(form, R.id.et_phone, "1380000");
        submitRefused(form, "手机号码格式不正确");
        type(form, R.id.et_phone, "13800000000");
        // A text with no @ or domain fails the e-mail check.
        type(form, R.id.et_mail, "zhangsan");
        submitRefused(form, "电子邮箱格式不正确");
        type(form, R.id.et_mail, "zhangsan@example.com");
        // 返回日期选成今天，与出发日期同一天
        form.findViewById(R.id.tv_endtime).performClick();
        // Today's day of the month is found in the latest dialog's day grid.
        pickDay(ShadowDialog.getLatestDialog(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        submitRefused(form, "请选择归来日期大于出游日期");
        // No refused submit reached the server or closed the screen.
        assertEquals(before, Store.records("orders").size());
        assertFalse(host.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        HightPersonalTourActivity host = open(HightPersonalTourActivity.class, null);
        // The toast appears as soon as the screen opens, before any click.
        assertEquals("登录后才可以预订", ShadowToast.getTextOfLatestToast());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    // ---- helpers ----

    private static View form(HightPersonalTourActivity host) {
        // The form lives in the hosted fragment's view, not in the activity's own layout.
        return TestSupport.fragment(host, PersonalTourDetailActivity.class).getView();
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static void submitRefused(View form, String why) {
        form.findViewById(R.id.order).performClick();
        // Only the latest toast is read, so each refusal must replace the previous one.
        assertEquals(why, ShadowToast.getTextOfLatestToast());
    }

    // 在日期对话框里点某一天
    private static void pickDay(Dialog dialog, int day) {
        // The dialog's day grid has no id to look up, so the first GridLayout is found by type
        // from the window's decor view.
        GridLayout days = find(dialog.getWindow().getDecorView(), GridLayout.class);
        // Scanning from the end picks the last cell showing that number when several cells show
        // it.
        for (int i = days.getChildCount() - 1; i >= 0; i--) {
            View cell = days.getChildAt(i);
            if (String.valueOf(day).contentEquals(((TextView) cell).getText())) {
                cell.performClick();
                return;
            }
        }
        // A missing day fails the test here instead of letting the submit run with the old date.
        throw new AssertionError("no day " + day);
    }

    /**
     * Depth-first search in child order; it returns the first view of the type, or null when the
     * tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
