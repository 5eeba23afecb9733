/*
 * Drives the order forms and the order detail screen under Robolectric against the stub server's
 * Store, then checks what each payment path leaves behind. Each test starts from an empty Store
 * with a logged-in user. It submits an order either with the WeChat row chosen or on the default
 * path. It then reads back either the intent that started WXPayEntryActivity or the toast the
 * screen shows. weChatStarted is the shared check that the server's pay object travelled in that
 * intent. The stored orders, kept in creation order, are checked for payType, state and totals,
 * and the order list screen is checked for its unpaid labels.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

/**
 * Payment: the Alipay path of each order form reaches the PayTask stand-in, the WeChat path hands the
 * server's pay object to WXPayEntryActivity and the WeChat SDK; neither pays, the screens say so and the order
 * stays unpaid. Paying again from the order detail takes the same paths. (The CCB SDK is only initialised by
 * LYGApplication; no screen pays through it.)
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTestBase {

    @Before
    public void setUp() {
        // Resetting first leaves the orders list empty, so index 0 and the size checks below refer
        // only to orders this test creates.
        Store.reset();
        // Ordering needs a logged-in user; ScenicTicketTest shows the ticket form refusing with
        // 请先登录 otherwise.
        TestSupport.logIn();
    }

    // 支付的测试
    @Test
    public void weChatIsAskedToPayTheServersOrderAndItsCancelLeavesTheOrderUnpaid() {
        // Ticket 6003 of spot 1002 opens the plain ticket form, and fillVisitor waits for that
        // ticket's name before typing.
        OrderScenicAreaTicketActivity form = TestSupport.open(OrderScenicAreaTicketActivity.class,
                TestSupport.intent(OrderScenicAreaTicketActivity.class, "ticketid", "6003", "scenicid", "1002",
                        "scenicName", "连岛", "type", "1"));
        fillVisitor(form, "连岛大沙湾门票");
        // Choosing the WeChat row before submitting is what makes the order go out with payType
        // "2", asserted below.
        form.findViewById(R.id.ll_weixinpay).performClick();
        form.findViewById(R.id.tv_order_go).performClick();
        // The ticket form asks for confirmation before it sends the order; TestSupport.confirm
        // accepts it.
        TestSupport.confirm();
        Intent toWeChat = weChatStarted();
        // The form closes itself once it has handed over to WeChat.
        assertTrue(form.isFinishing());
        assertEquals("2", Store.records("orders").get(0).get("payType").getAsString());

        // Clearing the log makes the check below see only what the SDK logged while
        // WXPayEntryActivity started.
        ShadowLog.clear();
        WXPayEntryActivity weChat = TestSupport.open(WXPayEntryActivity.class, toWeChat);
        // The SDK refuses sendReq and logs why, so no payment happens and the test supplies
        // WeChat's answer itself through onResp.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString()
                .contains("sendReq failed for wechat app signature check failed"));
        // WeChat's answer to the app: the user left the payment
        PayResp answer = new PayResp();
        answer.errCode = -2;
        weChat.onResp(answer);
        // Code -2 must produce the cancel toast, not the 支付失败 one.
        TestSupport.waitToast("取消支付");
        // After the answer the app starts the order list; opening that started intent shows the
        // screen the user lands on.
        OrderListActivity orders = TestSupport.open(OrderListActivity.class,
                TestSupport.started(OrderListActivity.class));
        // Tab 1 holds the unpaid orders, so finding the ticket and 未支付 there proves the cancel
        // left the order unpaid.
        ListView unpaid = TestSupport.orderTab(orders, 1);
        assertNotNull(TestSupport.findText(unpaid, "连岛大沙湾门票"));
        assertNotNull(TestSupport.findText(unpaid, "未支付"));
    }

    @Test
    public void weChatPathOfEachOrderFormGetsThePayObject() {
        // The entertainment form loads its ticket detail asynchronously, and its visitor row
        // exists only after the ticket name appears.
        final OrderEventTicketActivity event = TestSupport.open(OrderEventTicketActivity.class,
                TestSupport.intent(OrderEventTicketActivity.class, "ticketid", "8001", "casinoname", "欢唱KTV新浦店",
                        "type", "1"));
        TestSupport.waitFor("ticket detail", () -> TestSupport.screenText(event).contains("欢唱小包三小时"));
        ListView visitors = event.findViewById(R.id.order_userinfo_nslv);
        ((EditText) visitors.getChildAt(0).findViewById(R.id.item_user_name)).setText("王小明");
        event.findViewById(R.id.ll_weixinpay).performClick();
        event.findViewById(R.id.tv_order_go).performClick();
        TestSupport.confirm();
        weChatStarted();

        // The voucher form takes name and price from the intent and submits through btn_order with
        // no confirmation step.
        RestaurantOrderTicketActivity voucher = TestSupport.open(RestaurantOrderTicketActivity.class,
                TestSupport.intent(RestaurantOrderTicketActivity.class, "ticketId", "7003", "name", "灌云豆丹单人套餐",
                        "price", "88", "type", "1"));
        voucher.findViewById(R.id.ll_weixinpay).performClick();
        voucher.findViewById(R.id.btn_order).performClick();
        weChatStarted();

        // The special-offer form and the hotel-sale form share the hotel layout ids: one name
        // field and order_hotel_commit.
        OrderSpecialHuoDongActivity special = TestSupport.open(OrderSpecialHuoDongActivity.class,
                TestSupport.intent(OrderSpecialHuoDongActivity.class, "id", "5", "price", "88", "name", "渔湾避暑漂流"));
        ((EditText) special.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        special.findViewById(R.id.ll_weixinpay).performClick();
        special.findViewById(R.id.order_hotel_commit).performClick();
        weChatStarted();

        OrderHotelActivity sale = TestSupport.open(OrderHotelActivity.class, hotelSale());
        ((EditText) sale.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        sale.findViewById(R.id.ll_weixinpay).performClick();
        sale.findViewById(R.id.order_hotel_commit).performClick();
        weChatStarted();

        // 娱乐门票、餐饮团购、特惠活动、特价房，都还是各模块的未付款状态
        String[][] unpaid = {{"5", "-2"}, {"2", "1"}, {"10", "1"}, {"4", "15"}};
        // Four submitted forms give exactly four stored orders in submission order, so row i of
        // unpaid matches the i-th form above.
        assertEquals(unpaid.length, Store.records("orders").size());
        for (int i = 0; i < unpaid.length; i++) {
            JsonObject order = Store.records("orders").get(i);
            assertEquals(unpaid[i][0], order.get("module").getAsString());
            // Each module keeps its own unpaid state code, so state is compared per row.
            assertEquals(unpaid[i][1], order.get("state").getAsString());
            assertEquals("2", order.get("payType").getAsString());
        }
    }

    @Test
    public void alipayOfAHotelSaleAnswersUnpaidAndTheOrderStaysUnpaid() {
        // hotelSale passes type 2 with limitSaleID 2 and price 299.
        OrderHotelActivity sale = TestSupport.open(OrderHotelActivity.class, hotelSale());
        ((EditText) sale.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        // With no WeChat click the form takes the Alipay path, whose answer here is the 支付失败
        // toast.
        sale.findViewById(R.id.order_hotel_commit).performClick();
        TestSupport.waitToast("支付失败");
        // totalmoney is the sale price from the intent.
        assertEquals("299", Store.records("orders").get(0).get("totalmoney").getAsString());
        OrderListActivity orders = TestSupport.open(OrderListActivity.class,
                TestSupport.started(OrderListActivity.class));
        ListView unpaid = TestSupport.orderTab(orders, 1);
        // The hotel-sale order is labelled 未付款 here, while the ticket order in the first test is
        // labelled 未支付.
        assertNotNull(TestSupport.findText(unpaid, "未付款"));
        assertNotNull(TestSupport.findText(unpaid, "￥299"));
    }

    @Test
    public void payingAgainFromTheDetailTakesBothPaths() {
        // The second argument is the state that is read back below; the failed repay must leave it
        // at -2.
        JsonObject ticket = TestSupport.order("0", "-2", "花果山", "花果山成人票", "100");
        OrderDetailActivity detail = TestSupport.orderDetail(ticket);
        // Repaying without choosing WeChat takes the Alipay path first.
        detail.findViewById(R.id.tv_order_repay).performClick();
        TestSupport.waitToast("支付失败");
        assertEquals("-2", ticket.get("state").getAsString());
        // Choosing WeChat on the same screen and repaying again hands the server's pay object to
        // WXPayEntryActivity.
        detail.findViewById(R.id.ll_weixinpay).performClick();
        detail.findViewById(R.id.tv_order_repay).performClick();
        weChatStarted();

        // 签证订单的微信重新支付交到签证的支付地址（VWX0001）：特产的地址不认签证订单
        JsonObject visa = TestSupport.order("9", "2", "日本", "日本单次旅游签证", "400");
        OrderDetailActivity visaDetail = TestSupport.orderDetail(visa);
        visaDetail.findViewById(R.id.ll_weixinpay).performClick();
        visaDetail.findViewById(R.id.tv_order_repay).performClick();
        weChatStarted();
        // The visa detail closes after handing over, as the order forms do.
        assertTrue(visaDetail.isFinishing());
    }

    // ---- 辅助 ----

    private static Intent hotelSale() {
        // type 2 with a limitSaleID is the sale entry; 299 is the price the Alipay test expects as
        // totalmoney.
        return TestSupport.intent(OrderHotelActivity.class, "hotelId", "2002", "hotelName", "连岛海景度假酒店", "type", "2",
                "limitSaleID", "2", "roomTypeId", "1", "roomName", "海景大床房", "price", "299");
    }

    /**
     * The visitor list is filled only after the ticket detail arrives, so the wait must come
     * before the first row is read.
     */
    private static void fillVisitor(final OrderScenicAreaTicketActivity form, final String ticket) {
        TestSupport.waitFor("ticket detail", () -> TestSupport.screenText(form).contains(ticket));
        ListView visitors = form.findViewById(R.id.order_userinfo_nslv);
        ((EditText) visitors.getChildAt(0).findViewById(R.id.item_user_name)).setText("王小明");
    }

    /** Waits for WXPayEntryActivity to be started with the server's WeChat pay object; returns the intent. */
    private static Intent weChatStarted() {
        // TestSupport.started waits for the intent. The bean travels as a Serializable extra, so
        // the cast fails if the extra has another type.
        Intent started = TestSupport.started(WXPayEntryActivity.class);
        WeixinBean bean = (WeixinBean) started.getSerializableExtra("weixinBean");
        assertEquals("YOUR_WECHAT_APP_ID", bean.getAppid());
        // The prepay id is also the assertion message, so a failure shows the value it got.
        assertTrue(bean.getPrepayid(), bean.getPrepayid().startsWith("wx"));
        assertEquals("Sign=WXPay", bean.getPackageX());
        return started;
    }
}
