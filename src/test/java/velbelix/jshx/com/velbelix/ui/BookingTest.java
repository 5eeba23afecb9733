/*
 * Drives each order form end to end against the stub server and checks the results. It checks the
 * room, restaurant-voucher, event-ticket and special-activity forms, including their on-sale
 * checks, coupons, counts and totals. It then looks the stored order up in Store and finds it on
 * the matching tab of OrderListActivity. Each test starts from a reset Store with a logged-in
 * user, so the first record in "orders" is always the order just placed.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;

/**
 * Ordering hotel rooms, restaurant vouchers, event tickets and special activities
 *: each order form after its on-sale check, with a coupon where the form offers one, then the order in
 * the order list with its state; the stock rules of the room form.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestBase {

    /**
     * Runs before every test: the "orders" records must start empty, and the forms need a
     * logged-in user to commit.
     */
    @Before
    public void setUp() {
        // Reset first so orders and stock changed by an earlier test cannot leak into the index-0
        // lookups below.
        Store.reset();
        TestSupport.logIn();
    }

    @Test
    public void roomBookedFromTheHotelWaitsForTheHotelInProcessing() {
        // The room type is not in the intent, so it must be chosen through the room-type screen
        // the form opens for a result.
        OrderHotelActivity form = TestSupport.open(OrderHotelActivity.class,
                TestSupport.intent(OrderHotelActivity.class, "hotelId", "2002", "hotelName", "连岛海景度假酒店", "type", "1"));
        form.findViewById(R.id.order_hotel_type).performClick();
        // The click only records a start-for-result; the test takes that intent and opens the
        // chooser itself.
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        final ChooseHotelTypeActivity rooms = TestSupport.open(ChooseHotelTypeActivity.class, choose);
        final ListView list = rooms.findViewById(R.id.xlistview);
        // Room types come from the stub server on another thread, so wait until the row text is
        // drawn.
        TestSupport.waitFor("room types", () -> TestSupport.findText(list, "海景双床房") != null);
        // Climb from the title TextView up the parents to the row that holds the checkbox,
        // whatever the row's nesting depth.
        View row = (View) TestSupport.findText(list, "海景双床房").getParent();
        while (row.findViewById(R.id.item_choose_type_checkbox) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_choose_type_checkbox).performClick();
        // Hand the chooser's result back by hand, as the real framework would after the chooser
        // finishes.
        shadowOf(form).receiveResult(choose, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        assertTrue(TestSupport.screenText(form).contains("海景双床房"));
        ((EditText) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        // One tap on plus takes the count from 1 to 2, so the stored total is 498 × 2 = 996.
        form.findViewById(R.id.btn_add).performClick();
        form.findViewById(R.id.order_hotel_commit).performClick();
        // Commit is asynchronous; the toast is the signal that the server answered and the form
        // closed.
        TestSupport.waitToast("预订成功，等待商家确认！");
        assertTrue(form.isFinishing());
        JsonObject stored = Store.records("orders").get(0);
        assertEquals("2", stored.get("num").getAsString());
        assertEquals("not a deposit booking", "0", stored.get("ordertype").getAsString());
        assertEquals("996", stored.get("totalmoney").getAsString());

        OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        // Tab index 2 is the processing tab, where a room awaiting the hotel's confirmation is
        // listed.
        ListView processing = TestSupport.orderTab(orders, 2);
        assertNotNull(TestSupport.findText(processing, "处理中"));
        assertNotNull(TestSupport.findText(processing, "海景双床房"));
        assertNotNull(TestSupport.findText(processing, "￥996"));
    }

    @Test
    public void roomsOutOfStockAreRefused() {
        // Room type 4 of hotel 2001 is off sale in the stub data, so the on-sale check refuses
        // before any order is made.
        OrderHotelActivity soldOut = TestSupport.open(OrderHotelActivity.class,
                TestSupport.intent(OrderHotelActivity.class,
                "hotelId", "2001", "hotelName", "连云港花果山大酒店", "type", "1", "roomTypeId", "4", "roomName", "行政套房",
                "price", "888"));
        ((EditText) soldOut.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        soldOut.findViewById(R.id.order_hotel_commit).performClick();
        TestSupport.waitToast("该产品已下架,不能购买");

        // Room type 2 of hotel 2002 has fewer than 4 rooms in stock, so a count of 4 is refused.
        OrderHotelActivity tooMany = TestSupport.open(OrderHotelActivity.class,
                TestSupport.intent(OrderHotelActivity.class,
                "hotelId", "2002", "hotelName", "连岛海景度假酒店", "type", "1", "roomTypeId", "2", "roomName", "海景双床房",
                "price", "498"));
        ((EditText) tooMany.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        ((EditText) tooMany.findViewById(R.id.shooping_num)).setText("4");
        tooMany.findViewById(R.id.order_hotel_commit).performClick();
        TestSupport.waitToast("没有库存");
        // A refused stock check closes the form and stores nothing, hence the empty "orders" list.
        assertTrue(tooMany.isFinishing());
        assertTrue(Store.records("orders").isEmpty());
    }

    @Test
    public void restaurantVoucherWithCouponShowsUnpaidInMyOrders() {
        RestaurantOrderTicketActivity form = TestSupport.open(RestaurantOrderTicketActivity.class,
                TestSupport.intent(RestaurantOrderTicketActivity.class, "ticketId", "7001", "name", "海鲜双人套餐", "price", "198",
                        "type", "1"));
        // Plus takes the count to 2, so the coupon chooser sees 198 × 2 = 396.0, which reaches the
        // 200 threshold.
        form.findViewById(R.id.btn_add).performClick();
        // chooseCoupon returns the amount the form offered to the coupon list; the 30 off gives
        // 396 − 30 = 366.0.
        assertEquals("396.0", TestSupport.chooseCoupon(form, "满200减30"));
        assertTrue(TestSupport.screenText(form).contains("￥366.0"));
        form.findViewById(R.id.btn_order).performClick();
        // Payment fails in the test environment, but the order is already stored by then, which is
        // why it shows as unpaid.
        TestSupport.waitToast("支付失败");
        JsonObject stored = Store.records("orders").get(0);
        assertEquals("366", stored.get("totalmoney").getAsString());
        // The coupon picked by its label is stored by its id, "2", on the order.
        assertEquals("2", stored.get("couponId").getAsString());

        // Opens the order list with the intent the voucher form itself started after the failed
        // payment.
        OrderListActivity orders = TestSupport.open(OrderListActivity.class,
                TestSupport.started(OrderListActivity.class));
        // Tab index 1 is the unpaid tab.
        ListView unpaid = TestSupport.orderTab(orders, 1);
        assertNotNull(TestSupport.findText(unpaid, "未付款"));
        assertNotNull(TestSupport.findText(unpaid, "海鲜双人套餐"));
        assertNotNull(TestSupport.findText(unpaid, "￥366"));
    }

    @Test
    public void eventTicketWithCouponShowsUnpaidInMyOrders() {
        final OrderEventTicketActivity form = TestSupport.open(OrderEventTicketActivity.class,
                TestSupport.intent(OrderEventTicketActivity.class, "ticketid", "8002", "casinoname", "欢唱KTV新浦店", "type", "1"));
        // The ticket's name and price load from the server, so nothing can be filled in before
        // they arrive.
        TestSupport.waitFor("ticket detail", () -> TestSupport.screenText(form).contains("欢唱中包欢聚套餐"));
        // The visitor list has one row per ticket; with one ticket its first row takes the
        // visitor's name.
        ListView visitors = form.findViewById(R.id.order_userinfo_nslv);
        ((EditText) visitors.getChildAt(0).findViewById(R.id.item_user_name)).setText("王小明");
        // One ticket at 128.0 meets the 100 threshold; 128 − 10 = 118.0.
        assertEquals("128.0", TestSupport.chooseCoupon(form, "满100减10"));
        assertTrue(TestSupport.screenText(form).contains("￥118.0"));
        form.findViewById(R.id.tv_order_go).performClick();
        // Ordering asks for confirmation in a dialog first; the order is sent only after it is
        // accepted.
        TestSupport.confirm();
        TestSupport.waitToast("支付失败");
        JsonObject stored = Store.records("orders").get(0);
        // Event tickets are stored under module "5".
        assertEquals("5", stored.get("module").getAsString());
        assertEquals("118", stored.get("totalmoney").getAsString());

        OrderListActivity orders = TestSupport.open(OrderListActivity.class, null);
        ListView unpaid = TestSupport.orderTab(orders, 1);
        // This module's unpaid label is "未支付", not the "未付款" of the voucher and activity rows.
        assertNotNull(TestSupport.findText(unpaid, "未支付"));
        assertNotNull(TestSupport.findText(unpaid, "欢唱中包欢聚套餐"));
    }

    @Test
    public void specialActivityShowsUnpaidInMyOrders() {
        OrderSpecialHuoDongActivity form = TestSupport.open(OrderSpecialHuoDongActivity.class,
                TestSupport.intent(OrderSpecialHuoDongActivity.class, "id", "3", "price", "58", "name", "海州古城夜游"));
        ((EditText) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        // The count starts at 1, three plus taps and one minus tap leave 3, and 3 × 58 = 174.0.
        form.findViewById(R.id.btn_add).performClick();
        form.findViewById(R.id.btn_add).performClick();
        form.findViewById(R.id.btn_add).performClick();
        form.findViewById(R.id.btn_sub).performClick();
        assertEquals("￥174.0", ((TextView) form.findViewById(R.id.total_money)).getText().toString());
        form.findViewById(R.id.order_hotel_commit).performClick();
        TestSupport.waitToast("支付失败");
        JsonObject stored = Store.records("orders").get(0);
        assertEquals("3", stored.get("num").getAsString());
        assertEquals("174", stored.get("totalmoney").getAsString());
        // The visit date shown on the form is what goes to the server as occDate.
        assertEquals(((TextView) form.findViewById(R.id.order_hotel_begintime)).getText().toString(),
                stored.get("occDate").getAsString());

        OrderListActivity orders = TestSupport.open(OrderListActivity.class,
                TestSupport.started(OrderListActivity.class));
        ListView unpaid = TestSupport.orderTab(orders, 1);
        assertNotNull(TestSupport.findText(unpaid, "未付款"));
        assertNotNull(TestSupport.findText(unpaid, "海州古城夜游"));
    }

    // 没有网络、门票详情未到时点"+"、优惠券、下单：页面不崩溃，什么也不做
    @Test
    public void eventTicketFormWithoutItsTicketDetailIgnoresTheButtons() {
        // With no active network the form skips loading the ticket detail, so every button is
        // tapped while the detail is missing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderEventTicketActivity form = TestSupport.open(OrderEventTicketActivity.class,
                TestSupport.intent(OrderEventTicketActivity.class, "ticketid", "8002", "casinoname", "欢唱KTV新浦店", "type", "1"));
        // The count must stay at 1, and neither the coupon tap nor the order tap may start a
        // screen.
        form.findViewById(R.id.scenicticket_list_add).performClick();
        form.findViewById(R.id.ll_choose_youhui).performClick();
        form.findViewById(R.id.tv_order_go).performClick();
        assertEquals("1", TestSupport.text(form, R.id.scenicticket_list_ticketnumber));
        assertNull(TestSupport.nextStarted());
    }

    // 小数点写作逗号的语言（德语）下，订单页照常算出总价
    @Test
    public void formsComputeTheirTotalsWhereTheDecimalSeparatorIsAComma() {
        // Keep the default locale so the finally block can restore it for the tests that follow.
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma, so a total built with the default locale would
        // read 58,0 instead of 58.0.
        Locale.setDefault(Locale.GERMANY);
        try {
            OrderSpecialHuoDongActivity special = TestSupport.open(OrderSpecialHuoDongActivity.class,
                    TestSupport.intent(OrderSpecialHuoDongActivity.class, "id", "3", "price", "58", "name", "海州古城夜游"));
            assertEquals("￥58.0", TestSupport.text(special, R.id.total_money));
            RestaurantOrderTicketActivity voucher = TestSupport.open(RestaurantOrderTicketActivity.class,
                    TestSupport.intent(RestaurantOrderTicketActivity.class, "ticketId", "7001", "name", "海鲜双人套餐",
                            "price", "198", "type", "1"));
            // The voucher and ticket totals are computed after a server answer, so they are waited
            // for, not read at once.
            TestSupport.waitFor("voucher total", () -> TestSupport.screenText(voucher).contains("￥198.0"));
            OrderEventTicketActivity event = TestSupport.open(OrderEventTicketActivity.class,
                    TestSupport.intent(OrderEventTicketActivity.class, "ticketid", "8002", "casinoname", "欢唱KTV新浦店",
                            "type", "1"));
            TestSupport.waitFor("ticket total", () -> TestSupport.screenText(event).contains("￥128.0"));
        } finally {
            // Restoring in finally keeps a failed assertion from leaving German as the default for
            // later tests.
            Locale.setDefault(locale);
        }
    }
}
