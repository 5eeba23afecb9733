/*
 * Drives the scenic ticket screens through Robolectric against a reset stub Store. The flow runs
 * from the spot list to a spot's tickets, from a ticket to OrderScenicAreaTicketActivity, and from
 * a submitted order to the order list and ticket-order screens. visitor waits for the ticket
 * detail before naming the first visitor. pickTomorrow sets the visit date through the
 * DatePickerDialog and returns the text shown, which the stored occDate must equal. Orders are
 * checked in Store.records, where a test's first order is at index 0, and coupons are checked in
 * the Store's coupons. Payment answers 支付失败 here, so each stored order stays unpaid.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Reply;
import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;

/** Scenic tickets: the ticket lists, the order form and its rules, the user's ticket orders. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTicketTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 景区门票的测试
    @Test
    public void ticketOrderedFromTheListShowsUnpaidInMyOrders() {
        TestSupport.logIn();
        ScenicTicketListActivity list = TestSupport.open(ScenicTicketListActivity.class,
                TestSupport.intent(ScenicTicketListActivity.class, "id", "1001"));
        final ListView rows = list.findViewById(R.id.ticket_xlistview);
        // Spot 1001 lists four tickets, and position 1 opens the form that visitor waits on for
        // 花果山成人票.
        TestSupport.waitFor("tickets of 花果山", () -> rows.getAdapter().getCount() == 4);
        rows.performItemClick(null, 1, 0);
        OrderScenicAreaTicketActivity order = TestSupport.open(OrderScenicAreaTicketActivity.class,
                TestSupport.started(OrderScenicAreaTicketActivity.class));
        visitor(order, "王小明");
        // One press of add raises the count from 1 to 2, so two tickets at 100 show as ￥200.0.
        order.findViewById(R.id.scenicticket_list_add).performClick();
        assertTrue(TestSupport.screenText(order).contains("￥200.0"));
        // The date comes back in the form's year-month-day text without zero padding, the same
        // string the server must store as occDate.
        String day = pickTomorrow(order);
        order.findViewById(R.id.tv_order_go).performClick();
        TestSupport.confirm();
        TestSupport.waitToast("支付失败");
        JsonObject stored = Store.records("orders").get(0);
        // totalmoney is stored without the .0 the form shows.
        assertEquals("200", stored.get("totalmoney").getAsString());
        assertEquals(day, stored.get("occDate").getAsString());

        final OrderListActivity orders = TestSupport.open(OrderListActivity.class,
                TestSupport.started(OrderListActivity.class));
        TestSupport.waitFor("the order in 全部", () -> TestSupport.screenText(orders).contains("花果山成人票"));
        String shown = TestSupport.screenText(orders);
        // The 全部 tab shows status, spot, ticket, count and total on consecutive lines.
        assertTrue(shown, shown.contains("未支付\n花果山\n花果山成人票\n数量：2\n￥200"));

        final MyScenicTicketOrderActivity mine = TestSupport.open(MyScenicTicketOrderActivity.class, null);
        TestSupport.waitFor("my ticket orders", () -> TestSupport.screenText(mine).contains("花果山成人票 ×2"));
        // The visit date and the contact entered on the form reappear on this screen.
        assertTrue(TestSupport.screenText(mine).contains("游玩日期：\n" + day + "\n联系人：\n王小明"));
    }

    @Test
    public void ticketEntryListsSpotsAndOpensTheirTickets() {
        OrderTicketActivity entry = TestSupport.open(OrderTicketActivity.class, null);
        final ListView rows = entry.findViewById(R.id.ticket_xlistview);
        // More than two rows means the spots have loaded; row 2 is the spot whose tickets are
        // checked next.
        TestSupport.waitFor("scenic spots", () -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 2, 0);
        Intent started = TestSupport.nextStarted();
        assertEquals(ScenicTicketListActivity.class.getName(), started.getComponent().getClassName());
        final ScenicTicketListActivity tickets = TestSupport.open(ScenicTicketListActivity.class, started);
        TestSupport.waitFor("tickets of 连岛", () -> TestSupport.screenText(tickets).contains("苏马湾联票"));
        assertTrue(TestSupport.screenText(tickets).contains("连岛大沙湾门票"));
    }

    @Test
    public void offShelfTicketIsNotOrdered() {
        TestSupport.logIn();
        ScenicTicketListActivity list = TestSupport.open(ScenicTicketListActivity.class,
                TestSupport.intent(ScenicTicketListActivity.class, "id", "1006"));
        final ListView rows = list.findViewById(R.id.ticket_xlistview);
        // Spot 1006 lists three tickets; row 1 is off the shelf, so the click only toasts and
        // starts nothing.
        TestSupport.waitFor("tickets of 秦山岛", () -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 1, 0);
        TestSupport.waitToast("该产品已下架");
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void limitedSaleTicketSellsOncePerAccount() {
        TestSupport.logIn();
        // One account orders the same limited-sale ticket twice: round 0 is stored and fails
        // payment, round 1 is refused.
        for (int round = 0; round < 2; round++) {
            final ScenicTicketActivity detail = TestSupport.open(ScenicTicketActivity.class,
                    TestSupport.intent(ScenicTicketActivity.class, "title", "花果山门票限时抢", "title2", "花果山",
                            "id", "6001", "id2", "1001", "price", "68", "temaiId", "11", "type", "3"));
            // ￥120 only marks the detail as loaded; the order is charged the intent's 68, as
            // checked at the end.
            TestSupport.waitFor("ticket detail", () -> TestSupport.screenText(detail).contains("￥120"));
            // 有效期与各项说明来自 AC00002 的门票字段
            JsonObject seed = Data.find("scenicTickets", "6001");
            // The validity line joins beginDate and endDate with ~.
            assertEquals(Reply.text(seed, "beginDate") + "~" + Reply.text(seed, "endDate"),
                    TestSupport.text(detail, R.id.time_tv));
            // keys and views are parallel arrays, so each field of the seed record must appear
            // unchanged in the view at the same index.
            String[] keys = {"items", "bookTime", "bookConditions", "bookExplain", "costInclude", "costExclude",
                    "useMethod", "useEntranceAddr", "useEntranceTime", "useExplain", "fpnotice", "refundDecs", "qtnotice"};
            int[] views = {R.id.play_tv, R.id.yudingtime_tv, R.id.use_tv, R.id.buchong_tv, R.id.paybaohan_tv,
                    R.id.paybuhan_tv, R.id.useticket_tv, R.id.ruyuanaddress_tv, R.id.ruyuantime_tv, R.id.usebuchong_tv,
                    R.id.fapiao_tv, R.id.tuigai_tv, R.id.other_tv};
            for (int i = 0; i < keys.length; i++) {
                // The key is the assertion message, so a failure names the field.
                assertEquals(keys[i], Reply.text(seed, keys[i]), TestSupport.text(detail, views[i]));
            }
            detail.findViewById(R.id.ticket).performClick();
            OrderScenicAreaTicketActivity order = TestSupport.open(OrderScenicAreaTicketActivity.class,
                    TestSupport.started(OrderScenicAreaTicketActivity.class));
            visitor(order, "王小明");
            order.findViewById(R.id.tv_order_go).performClick();
            TestSupport.confirm();
            if (round == 0) {
                TestSupport.waitToast("支付失败");
            } else {
                TestSupport.waitToast("同一账号只能购买1次该产品");
                // The refused second order also closes the form.
                assertTrue(order.isFinishing());
            }
        }
        List<JsonObject> orders = Store.records("orders");
        // Only round 0's order reached the Store, carrying sale id 11 from temaiId.
        assertEquals(1, orders.size());
        assertEquals("68", orders.get(0).get("totalmoney").getAsString());
        assertEquals("11", orders.get(0).get("limitSaleID").getAsString());
    }

    @Test
    public void couponChosenInTheCouponListLowersTheOrder() {
        TestSupport.logIn();
        OrderScenicAreaTicketActivity order = TestSupport.open(OrderScenicAreaTicketActivity.class, ticketForm());
        visitor(order, "王小明");
        // chooseCoupon reports 100.0, the one-ticket amount; the coupon takes 10 off, leaving
        // ￥90.0.
        assertEquals("100.0", TestSupport.chooseCoupon(order, "满100减10"));
        assertTrue(TestSupport.screenText(order).contains("￥90.0"));
        order.findViewById(R.id.tv_order_go).performClick();
        TestSupport.confirm();
        TestSupport.waitToast("支付失败");
        JsonObject stored = Store.records("orders").get(0);
        assertEquals("90", stored.get("totalmoney").getAsString());
        // Coupon 1's useState becomes 1 once the order is stored.
        assertEquals("1", Store.find("coupons", "1").get("useState").getAsString());
    }

    @Test
    public void formRulesStopTheOrderBeforeTheServer() {
        OrderScenicAreaTicketActivity order = TestSupport.open(OrderScenicAreaTicketActivity.class, ticketForm());
        visitor(order, "王小明");
        order.findViewById(R.id.tv_order_go).performClick();
        // Without a login the form refuses with 请先登录 and starts LoginActivity before anything is
        // sent.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        TestSupport.logIn();
        EditText phone = (EditText) ((ListView) order.findViewById(R.id.order_userinfo_nslv)).getChildAt(0)
                .findViewById(R.id.item_user_tell);
        // Ten digits starting with 2 fail the phone check.
        phone.setText("2380000000");
        order.findViewById(R.id.tv_order_go).performClick();
        assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // Advancing the clock gives any delayed confirmation dialog time to appear; none must
        // appear.
        TestSupport.advance(1000);
        assertNull(TestSupport.confirmDialog());
        assertTrue(Store.records("orders").isEmpty());
    }

    // ---- 辅助 ----

    private static Intent ticketForm() {
        // Ticket 6001 of spot 1001 as a plain type 1 order, at the 100 per ticket that the coupon
        // test relies on.
        return TestSupport.intent(OrderScenicAreaTicketActivity.class, "ticketid", "6001", "scenicid", "1001",
                "scenicName", "花果山", "type", "1");
    }

    // 等门票详情到后，在第一位游客行填姓名
    private static void visitor(final OrderScenicAreaTicketActivity order, String name) {
        TestSupport.waitFor("ticket detail", () -> TestSupport.screenText(order).contains("花果山成人票"));
        ListView visitors = order.findViewById(R.id.order_userinfo_nslv);
        ((EditText) visitors.getChildAt(0).findViewById(R.id.item_user_name)).setText(name);
    }

    // 在日期选择框里选明天，返回页面上显示的日期
    private static String pickTomorrow(final OrderScenicAreaTicketActivity order) {
        order.findViewById(R.id.ll_scenicticket_date).performClick();
        // The latest dialog is the picker opened by the click. updateDate alone does not reach the
        // form; only the positive button applies it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding one day rolls over month and year ends, so the last day of a month becomes day 1
        // of the next.
        day.add(Calendar.DATE, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // MONTH is zero-based, hence the +1. Nothing is padded, so month index 2, day 5 prints as
        // -3-5.
        final String shown = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
                + day.get(Calendar.DAY_OF_MONTH);
        // Waiting for this text confirms the form applied the pick before the order is sent.
        TestSupport.waitFor("picked date shown", () -> TestSupport.screenText(order).contains(shown));
        return shown;
    }
}
