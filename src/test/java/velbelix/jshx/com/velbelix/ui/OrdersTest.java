package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;

/**
 * Orders (job 28): the order list by status with its count badges and labels, delete; the order detail's
 * cancel, refund, revoke refund and the refund-progress panel.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
        TestSupport.logIn();
    }

    @Test
    public void ordersAreListedByStatusWithCountBadges() {
        order("0", "-2", "花果山", "花果山成人票", "100");
        order("4", "1", "连岛海景度假酒店", "海景双床房", "498");
        order("2", "3", "海鲜双人套餐", "海鲜双人套餐", "198");
        order("3", "12", "连云港紫菜", "连云港紫菜", "38");
        order("8", "10", "花果山+孔望山一日游", "花果山+孔望山一日游", "168");
        order("1", "5", "大众朗逸 自动挡", "大众朗逸 自动挡", "168");
        order("0", "10", "连岛", "连岛大沙湾门票", "60");
        final OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        TestSupport.waitFor("count badges", () -> TestSupport.screenText(orders)
                .contains("全部\n待付款\n1\n处理中\n1\n待使用\n1\n待收货\n1\n待评价\n1\n退款/售后\n1\n"));

        assertEquals(7, rows(BookingTest.tab(orders, 0)));
        View toReceive = BookingTest.tab(orders, 4);
        assertEquals(1, rows(toReceive));
        assertNotNull(TestSupport.findText(toReceive, "连云港紫菜"));
        assertNotNull(TestSupport.findText(toReceive, "待收货"));
        View refunds = BookingTest.tab(orders, 6);
        assertEquals(1, rows(refunds));
        assertNotNull(TestSupport.findText(refunds, "退款中"));
        assertNotNull(TestSupport.findText(refunds, "撤销退款"));
    }

    @Test
    public void cancelledOrderIsDeletedFromTheList() {
        JsonObject cancelled = order("0", "10", "连岛", "连岛大沙湾门票", "60");
        order("0", "-2", "花果山", "花果山成人票", "100");
        OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        final ListView all = (ListView) BookingTest.tab(orders, 0);
        View row = (View) TestSupport.findText(all, "已取消").getParent();
        while (row.findViewById(R.id.delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delete).performClick();
        ScenicTicketTest.confirm();
        ScenicTicketTest.waitToast("已删除订单");
        assertNull(Store.find("orders", cancelled.get("id").getAsString()));
        TestSupport.waitFor("list without it", () -> rows(all) == 1 && TestSupport.findText(all, "已取消") == null);
    }

    @Test
    public void unpaidOrderIsCancelledFromTheDetail() {
        JsonObject ticket = order("0", "-2", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = detail(ticket);
        assertTrue(TestSupport.screenText(detail).contains("取消订单"));
        detail.findViewById(R.id.tv_order_pay).performClick();
        ScenicTicketTest.waitToast("已取消订单");
        assertTrue(detail.isFinishing());
        assertEquals("10", ticket.get("state").getAsString());
    }

    @Test
    public void refundAskedWithAReasonShowsItsProgressAndCanBeRevoked() {
        JsonObject ticket = order("0", "15", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = detail(ticket);
        detail.findViewById(R.id.tv_order_pay).performClick();
        assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("行程有变");
        detail.findViewById(R.id.tv_order_pay).performClick();
        ScenicTicketTest.waitToast("退款申请已提交");
        assertEquals("12", ticket.get("state").getAsString());
        assertEquals("行程有变", ticket.get("backReason").getAsString());

        OrderDetailActivity refunding = detail(ticket);
        assertEquals(View.VISIBLE, refunding.findViewById(R.id.ll_payback).getVisibility());
        assertTrue(TestSupport.screenText(refunding).contains("审核中"));
        refunding.findViewById(R.id.tv_order_pay).performClick();
        ScenicTicketTest.waitToast("撤销退款成功");
        assertEquals("15", ticket.get("state").getAsString());
    }

    @Test
    public void refundProgressShowsForARestaurantOrderInRefund() {
        JsonObject voucher = order("2", "5", "海鲜双人套餐", "海鲜双人套餐", "198");
        OrderDetailActivity detail = detail(voucher);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_payback).getVisibility());
        assertEquals("审核中", ((TextView) detail.findViewById(R.id.tv_operation_shop)).getText().toString());
        detail.findViewById(R.id.tv_order_pay).performClick();
        ScenicTicketTest.waitToast("撤销退款成功");
        assertEquals("17", voucher.get("state").getAsString());
    }

    @Test
    public void unpaidOrdersOfTheOtherOrderedModulesAreCancelledFromTheDetail() {
        // 模块、未付款状态、取消后的状态：餐饮团购、酒店特价房、娱乐门票、特惠活动
        String[][] cases = {{"2", "1", "2"}, {"4", "15", "2"}, {"5", "-2", "10"}, {"10", "1", "2"}};
        for (String[] c : cases) {
            JsonObject order = order(c[0], c[1], "订单" + c[0], "商品" + c[0], "100");
            OrderDetailActivity detail = detail(order);
            detail.findViewById(R.id.tv_order_pay).performClick();
            ScenicTicketTest.waitToast("已取消订单");
            assertEquals(c[0], c[2], order.get("state").getAsString());
            ShadowToast.reset();
        }
    }

    @Test
    public void paidOrdersOfTheOtherOrderedModulesAreRefundedFromTheDetail() {
        // 模块、已付款状态、退款中状态：餐饮团购、酒店（可退）、娱乐门票、特惠活动（不填原因）
        String[][] cases = {{"2", "3", "5"}, {"4", "8", "12"}, {"5", "15", "12"}, {"10", "3", "7"}};
        for (String[] c : cases) {
            JsonObject order = order(c[0], c[1], "订单" + c[0], "商品" + c[0], "100");
            OrderDetailActivity detail = detail(order);
            ((EditText) detail.findViewById(R.id.et_comment)).setText("行程有变");
            detail.findViewById(R.id.tv_order_pay).performClick();
            ScenicTicketTest.waitToast("退款申请已提交");
            assertEquals(c[0], c[2], order.get("state").getAsString());
            ShadowToast.reset();
        }
    }

    // ---- 辅助 ----

    /** Stores an order of the logged-in seed user (id 1) as the server keeps it; returns the stored record. */
    static JsonObject order(String module, String state, String name, String product, String total) {
        JsonObject order = new JsonObject();
        order.addProperty("userid", "1");
        order.addProperty("module", module);
        order.addProperty("state", state);
        order.addProperty("name", name);
        order.addProperty("productname", product);
        order.addProperty("productid", "1");
        order.addProperty("parentid", "1");
        order.addProperty("num", "1");
        order.addProperty("price", total);
        order.addProperty("totalmoney", total);
        order.addProperty("contact", "王小明");
        order.addProperty("phone", "13800000000");
        order.addProperty("createtime", "2024-06-01 10:00:00");
        order.addProperty("isComment", "0");
        Store.add("orders", order);
        order.addProperty("orderno", "LYG20240601" + order.get("id").getAsString());
        return order;
    }

    /** Opens the order's detail as the order list does and waits for the server's detail. */
    static OrderDetailActivity detail(JsonObject order) {
        Intent intent = BookingTest.intent(OrderDetailActivity.class, "id", order.get("id").getAsString(),
                "module", order.get("module").getAsString(), "name", order.get("name").getAsString(),
                "parentName", order.get("name").getAsString(), "productname", order.get("productname").getAsString(),
                "productid", "1", "parentid", "1", "num", "1", "time", "2024-06-01 10:00:00", "img", "",
                "price", order.get("totalmoney").getAsString());
        final OrderDetailActivity detail = TestSupport.open(OrderDetailActivity.class, intent);
        final String number = order.get("orderno").getAsString();
        TestSupport.waitFor("order detail", () -> TestSupport.screenText(detail).contains(number));
        return detail;
    }

    private static int rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter().getCount();
    }
}
