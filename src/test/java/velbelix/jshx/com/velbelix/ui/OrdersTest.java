/*
 * Puts orders straight into the stub Store with TestSupport.order, then works them through the
 * order list and OrderDetailActivity. It checks the status tabs with their badges and labels,
 * delete, cancel, refund and its revoke, and the refund panels. Actions are checked by toasts and
 * by the "state" field of the very JsonObject in Store, which the stub server changes in place.
 * The last test swaps the revoke route for one that answers result false, and puts the normal
 * after-sale routes back in a finally block.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.rows;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AfterSaleRoutes;
import stubserver.Reply;
import stubserver.Store;
import stubserver.StubServer;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.modle.Order;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;

/**
 * Orders: the order list by status with its count badges and labels, delete; the order detail's cancel,
 * refund, revoke refund and the refund-progress panel of each ordered module. Reviewing is in CommentTest, paying
 * again in PaymentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {

    @Before
    public void setUp() {
        // Each test starts from an empty order store and a logged-in user, whom the order screens
        // require.
        Store.reset();
        TestSupport.logIn();
    }

    // 订单的测试
    @Test
    public void ordersAreListedByStatusWithCountBadges() {
        // The first two arguments are the module and the state; the names and price are what the
        // rows show.
        TestSupport.order("0", "-2", "花果山", "花果山成人票", "100");
        TestSupport.order("4", "1", "连岛海景度假酒店", "海景双床房", "498");
        TestSupport.order("2", "3", "海鲜双人套餐", "海鲜双人套餐", "198");
        TestSupport.order("3", "12", "连云港紫菜", "连云港紫菜", "38");
        TestSupport.order("8", "10", "花果山+孔望山一日游", "花果山+孔望山一日游", "168");
        TestSupport.order("1", "5", "大众朗逸 自动挡", "大众朗逸 自动挡", "168");
        TestSupport.order("0", "10", "连岛", "连岛大沙湾门票", "60");
        final OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        // The screen text lists each tab and its badge in order; each of the six status tabs holds
        // one of these orders.
        TestSupport.waitFor("count badges", () -> TestSupport.screenText(orders)
                .contains("全部\n待付款\n1\n处理中\n1\n待使用\n1\n待收货\n1\n待评价\n1\n退款/售后\n1\n"));

        // The all tab (index 0) lists all seven orders, the cancelled one included.
        assertEquals(7, rows(TestSupport.orderTab(orders, 0)));
        ListView toReceive = TestSupport.orderTab(orders, 4);
        assertEquals(1, rows(toReceive));
        assertNotNull(TestSupport.findText(toReceive, "连云港紫菜"));
        assertNotNull(TestSupport.findText(toReceive, "待收货"));
        // Tab index 6 is refund/after-sale; an order in refund there offers to revoke it.
        ListView refunds = TestSupport.orderTab(orders, 6);
        assertEquals(1, rows(refunds));
        assertNotNull(TestSupport.findText(refunds, "退款中"));
        assertNotNull(TestSupport.findText(refunds, "撤销退款"));
    }

    @Test
    public void cancelledOrderIsDeletedFromTheList() {
        JsonObject cancelled = TestSupport.order("0", "10", "连岛", "连岛大沙湾门票", "60");
        TestSupport.order("0", "-2", "花果山", "花果山成人票", "100");
        OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        ListView all = TestSupport.orderTab(orders, 0);
        // Climb from the "已取消" label up to the row that holds its delete button.
        View row = (View) TestSupport.findText(all, "已取消").getParent();
        while (row.findViewById(R.id.delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delete).performClick();
        // Delete asks for confirmation first; the order is removed only after it is accepted.
        TestSupport.confirm();
        TestSupport.waitToast("已删除订单");
        // The cancelled order is gone from Store, and after a refresh only the other order stays
        // in the list.
        assertNull(Store.find("orders", cancelled.get("id").getAsString()));
        TestSupport.waitFor("list without it", () -> rows(all) == 1 && TestSupport.findText(all, "已取消") == null);
    }

    @Test
    public void unpaidOrderIsCancelledFromTheDetail() {
        JsonObject ticket = TestSupport.order("0", "-2", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = TestSupport.orderDetail(ticket);
        assertTrue(TestSupport.screenText(detail).contains("取消订单"));
        // On an unpaid order the bottom button cancels; the new state is read from the stored
        // object.
        detail.findViewById(R.id.tv_order_pay).performClick();
        TestSupport.waitToast("已取消订单");
        assertTrue(detail.isFinishing());
        assertEquals("10", ticket.get("state").getAsString());
    }

    @Test
    public void refundAskedWithAReasonShowsItsProgressAndCanBeRevoked() {
        // State 15 is a paid ticket that can still be refunded.
        JsonObject ticket = TestSupport.order("0", "15", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = TestSupport.orderDetail(ticket);
        detail.findViewById(R.id.tv_order_pay).performClick();
        // With the reason empty the form refuses at once with a toast, so this is checked without
        // waiting.
        assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("行程有变");
        detail.findViewById(R.id.tv_order_pay).performClick();
        TestSupport.waitToast("退款申请已提交");
        // The refund moves the ticket to state 12 and stores the typed reason as backReason.
        assertEquals("12", ticket.get("state").getAsString());
        assertEquals("行程有变", ticket.get("backReason").getAsString());

        // Reopen the detail: in refund it shows the progress panel, and the same button now
        // revokes the refund.
        OrderDetailActivity refunding = TestSupport.orderDetail(ticket);
        assertEquals(View.VISIBLE, refunding.findViewById(R.id.ll_payback).getVisibility());
        assertTrue(TestSupport.screenText(refunding).contains("审核中"));
        refunding.findViewById(R.id.tv_order_pay).performClick();
        TestSupport.waitToast("撤销退款成功");
        // Revoking puts the ticket back to the paid state 15 it had before.
        assertEquals("15", ticket.get("state").getAsString());
    }

    @Test
    public void refundProgressShowsForARestaurantOrderInRefund() {
        // A restaurant voucher in state 5 is already in refund, so the panel shows and revoking
        // moves it to 17.
        JsonObject voucher = TestSupport.order("2", "5", "海鲜双人套餐", "海鲜双人套餐", "198");
        OrderDetailActivity detail = TestSupport.orderDetail(voucher);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_payback).getVisibility());
        assertEquals("审核中", ((TextView) detail.findViewById(R.id.tv_operation_shop)).getText().toString());
        detail.findViewById(R.id.tv_order_pay).performClick();
        TestSupport.waitToast("撤销退款成功");
        assertEquals("17", voucher.get("state").getAsString());
    }

    @Test
    public void autoRefundAndNonRefundableRoomFollowTheOrderedItem() {
        // 花果山学生票的退款由系统自动办理
        JsonObject ticket = TestSupport.order("0", "12", "花果山", "花果山学生票", "50");
        // Product 6002 is the student ticket, refunded by the system, so the automatic panel shows
        // instead of the manual one.
        ticket.addProperty("productid", "6002");
        OrderDetailActivity refunding = TestSupport.orderDetail(ticket);
        assertEquals(View.VISIBLE, refunding.findViewById(R.id.ll_auto).getVisibility());
        assertEquals(View.GONE, refunding.findViewById(R.id.ll_not_auto).getVisibility());
        // 海景双床房不可退订：已确认的订单没有退款按钮
        JsonObject room = TestSupport.order("4", "8", "连岛海景度假酒店", "海景双床房", "498");
        // Product 2 is the non-refundable room, so a confirmed order (state 8) has no refund
        // button.
        room.addProperty("productid", "2");
        OrderDetailActivity confirmed = TestSupport.orderDetail(room);
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_order_pay).getVisibility());
    }

    @Test
    public void unpaidOrdersOfTheOtherOrderedModulesAreCancelledFromTheDetail() {
        // 模块、未付款状态、取消后的状态：餐饮团购、酒店特价房、娱乐门票、特惠活动
        String[][] cases = {{"2", "1", "2"}, {"4", "15", "2"}, {"5", "-2", "10"}, {"10", "1", "2"}};
        for (String[] c : cases) {
            JsonObject order = TestSupport.order(c[0], c[1], "订单" + c[0], "商品" + c[0], "100");
            OrderDetailActivity detail = TestSupport.orderDetail(order);
            detail.findViewById(R.id.tv_order_pay).performClick();
            TestSupport.waitToast("已取消订单");
            // The module is the failure message, so a failing case names itself.
            assertEquals(c[0], c[2], order.get("state").getAsString());
            // Clear the toasts so the next case's waitToast cannot be satisfied by this case's
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void paidOrdersOfTheOtherOrderedModulesAreRefundedFromTheDetail() {
        // 模块、已付款状态、退款中状态：餐饮团购、酒店（可退）、娱乐门票、特惠活动（不填原因）
        String[][] cases = {{"2", "3", "5"}, {"4", "8", "12"}, {"5", "15", "12"}, {"10", "3", "7"}};
        for (String[] c : cases) {
            JsonObject order = TestSupport.order(c[0], c[1], "订单" + c[0], "商品" + c[0], "100");
            OrderDetailActivity detail = TestSupport.orderDetail(order);
            ((EditText) detail.findViewById(R.id.et_comment)).setText("行程有变");
            detail.findViewById(R.id.tv_order_pay).performClick();
            TestSupport.waitToast("退款申请已提交");
            assertEquals(c[0], c[2], order.get("state").getAsString());
            ShadowToast.reset();
        }
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnOrdersButtons() {
        // 未支付（去支付）、已取消（可删除）、已支付（退款），和一张状态在状态表里没有名称的商品订单
        JsonObject unpaid = TestSupport.order("0", "-2", "花果山", "花果山成人票", "100");
        JsonObject cancelled = TestSupport.order("0", "10", "连岛", "连岛大沙湾门票", "60");
        JsonObject paid = TestSupport.order("0", "15", "花果山", "花果山成人票", "100");
        JsonObject unlabelled = TestSupport.order("3", "4", "连云港紫菜", "连云港紫菜", "38");
        ListView all = TestSupport.orderTab(TestSupport.open(OrderListActivity.class, null), 0);
        // All four rows must be drawn before they are looked up in the adapter.
        TestSupport.waitFor("four rows", () -> rows(all) == 4);
        // 列表滚动时，一行的视图交给下一张订单重画
        View row = rowOf(all, unpaid, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order).getVisibility());
        row = rowOf(all, cancelled, row);
        assertEquals(View.GONE, row.findViewById(R.id.order).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row = rowOf(all, paid, row);
        assertEquals("退款", ((TextView) row.findViewById(R.id.cancel)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
        row = rowOf(all, unlabelled, row);
        assertEquals(View.GONE, row.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void expiredTicketOrderShowsItsCodes() {
        JsonObject ticket = TestSupport.order("0", "8", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = TestSupport.orderDetail(ticket);
        // A used or expired ticket shows codes built from the order number followed by "1".
        String code = "券码：" + ticket.get("orderno").getAsString() + "1";
        TestSupport.waitFor("the ticket code", () -> TestSupport.screenText(detail).contains(code));
    }

    @Test
    public void revokeRefundAnsweredWithResultFalseIsNotReportedDone() {
        // 服务器答 S000，result 却为 false：退款没有撤销
        StubServer.register("AC00010", request -> {
            JsonObject answer = Reply.msg("S000");
            answer.addProperty("result", "false");
            return Reply.json(answer);
        });
        try {
            JsonObject ticket = TestSupport.order("0", "12", "花果山", "花果山成人票", "100");
            OrderDetailActivity detail = TestSupport.orderDetail(ticket);
            detail.findViewById(R.id.tv_order_pay).performClick();
            // The first revoke, from the detail, must not close the screen.
            waitForRevokeAnswers(1);
            assertFalse(detail.isFinishing());

            // The second revoke, from the refund tab's row button, must not toast success either.
            ListView refunds = TestSupport.orderTab(TestSupport.open(OrderListActivity.class, null), 6);
            TestSupport.findText(refunds, "撤销退款").performClick();
            waitForRevokeAnswers(2);
            assertNotEquals("撤销退款成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Re-registering the after-sale routes puts the normal revoke answer back, even if an
            // assertion above failed.
            AfterSaleRoutes.register();
        }
    }

    // 第 n 个撤销退款的回答已交给页面（postJson 先记下回答，再把它发给页面的 Handler）
    private static void waitForRevokeAnswers(int n) {
        // Counts the logged answers that carry result false; the page gets its answer after it is
        // logged, so waiting for the count alone is not enough.
        TestSupport.waitFor("the revoke answer", () -> ShadowLog.getLogsForTag("testCollect").stream()
                .filter(item -> item.msg.contains("\"result\":\"false\"")).count() == n);
        // Running the due tasks lets the page handle the answer it has been handed before the test
        // asserts.
        TestSupport.advance(0);
    }

    // 列表画出的一张订单的行，重用给出的行视图（null 为新行）
    private static View rowOf(ListView list, JsonObject order, View recycled) {
        // Positions start after the header views, and only Order items are compared by id.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Order && ((Order) item).getId().equals(order.get("id").getAsString())) {
                // Asks the adapter to draw that position into the given view, as ListView does
                // when it recycles rows.
                return list.getAdapter().getView(i, recycled, list);
            }
        }
        // Fails the test if the order is not in the adapter at all.
        throw new AssertionError("no row of order " + order.get("id").getAsString());
    }
}
