/*
 * Covers the deal screens: bargain lists, the limited-time offer list with its stock and sold-out
 * checks, the offer card on a season tab, and the coupon picker. Each test starts from an emptied
 * Store; otherUsersOrder then adds pending orders from another user that use up offer stock before
 * a screen opens. container climbs from a found text view to its card (id container), and
 * buyButton takes that card's buy button, so rows are addressed by their text rather than by
 * position. Most checks read the intent a click starts: its target class and the id, price and
 * sale extras it passes.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.BargainListActivity;
import velbelix.jshx.com.velbelix.ui.DJRMActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.OrderRouteActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteListActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketActivity;
import velbelix.jshx.com.velbelix.ui.TemaiListActivity;
import velbelix.jshx.com.velbelix.ui.YouHuiListActivity;

/**
 * Deals: bargains, limited-time offers and the user's coupons (choosing a coupon in an order form is in
 * ScenicTicketTest, BookingTest and RouteGuideCarShopVisaOrderTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DealsTest extends AppTestBase {

    @Before
    public void setUp() {
        // Empties the Store, so only orders a test adds count against offer stock.
        Store.reset();
    }

    // 优惠的测试
    @Test
    public void bargainListOpensTheRouteOnSale() {
        BargainListActivity screen = TestSupport.open(BargainListActivity.class, null);
        ListView list = screen.findViewById(R.id.xlistview);
        // Waits for the route bargain to appear; the hotel name must then be absent, so this list
        // holds only route bargains.
        TestSupport.waitFor("route bargains", () -> TestSupport.findText(list, "连岛海滨两日游") != null);
        assertNotNull(TestSupport.findText(list, "299起"));
        assertNull(TestSupport.findText(list, "连岛海景度假酒店"));

        // Position 2 is the route 5002 on sale 22; the started intent carries both, the sale id as
        // limitSaleID.
        list.performItemClick(null, 2, 2);
        Intent route = TestSupport.nextStarted();
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("5002", route.getStringExtra("routeid"));
        assertEquals("22", route.getStringExtra("limitSaleID"));
    }

    @Test
    public void bargainTabOfRoutesOpensTheRouteAtItsSalePrice() {
        RouteListActivity screen = TestSupport.open(RouteListActivity.class, null);
        // Page 1 of the route screen's pager holds the bargain tab.
        ListView list = TestSupport.page(screen, 1).findViewById(R.id.route_xlistview);
        TestSupport.waitFor("route bargains", () -> TestSupport.findText(list, "连岛两日游特价") != null);

        list.performItemClick(null, 2, 2);
        Intent route = TestSupport.nextStarted();
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("5002", route.getStringExtra("routeid"));
        // Here the sale id travels as temaiId, and the sale price 299 is passed with it.
        assertEquals("22", route.getStringExtra("temaiId"));
        assertEquals("299", route.getStringExtra("price"));
    }

    @Test
    public void limitedTimeOfferBuysThroughTheOnSaleCheck() {
        TestSupport.logIn();
        // Holds 2 units against sale 18 for user 2, so the stock line below reflects an order that
        // is not the logged-in user's.
        otherUsersOrder("8", "5001", "2", "sale:18");
        TemaiListActivity screen = TestSupport.open(TemaiListActivity.class, null);
        View root = screen.findViewById(R.id.route_xlistview);
        TestSupport.waitFor("offers", () -> TestSupport.findText(root, "线路特卖") != null);
        // The voucher offer is not listed at all.
        assertNull(TestSupport.findText(root, "代金券限时价"));
        assertEquals("库存：15", ((TextView) container(TestSupport.findText(root, "一日游限时价"))
                .findViewById(R.id.item_temaiproduct_stock)).getText().toString());

        buyButton(root, "一日游限时价").performClick();
        // The buy button opens the route order form with the route id, sale id 18 and offer price
        // 118.
        Intent order = TestSupport.started(OrderRouteActivity.class);
        assertEquals("5001", order.getStringExtra("id"));
        assertEquals("18", order.getStringExtra("limitSaleID"));
        assertEquals("118", order.getStringExtra("price"));

        // 点酒店特价的卡片：name 是房型，name2 是酒店，与首页卡片交给详情页的一样
        container(TestSupport.findText(root, "海景大床房")).performClick();
        Intent room = TestSupport.started(HotelTicketDetailActivity.class);
        assertEquals("海景大床房", room.getStringExtra("name"));
        assertEquals("连岛海景度假酒店", room.getStringExtra("name2"));
    }

    @Test
    public void soldOutOfferIsNotOrdered() {
        TestSupport.logIn();
        // 另一位用户订走了这种房型的全部 5 间
        otherUsersOrder("4", "1", "5", "4:1");
        TemaiListActivity screen = TestSupport.open(TemaiListActivity.class, null);
        View root = screen.findViewById(R.id.route_xlistview);
        TestSupport.waitFor("offers", () -> TestSupport.findText(root, "海景大床房") != null);

        buyButton(root, "海景大床房").performClick();
        TestSupport.waitToast("该产品已下架");
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void offerCardOfTheSeasonTabOpensTheSaleTicket() {
        DJRMActivity screen = TestSupport.open(DJRMActivity.class, null);
        // Page 2 of the season screen's pager holds the offer cards.
        View root = TestSupport.page(screen, 2);
        TestSupport.waitFor("offers", () -> TestSupport.findText(root, "花果山门票限时抢") != null);

        container(TestSupport.findText(root, "花果山门票限时抢")).performClick();
        Intent ticket = TestSupport.nextStarted();
        assertEquals(ScenicTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("11", ticket.getStringExtra("temaiId"));
        assertEquals("68", ticket.getStringExtra("price"));
        // The card opens the ticket screen with sale id 11, price 68 and type 3.
        assertEquals("3", ticket.getStringExtra("type"));
    }

    @Test
    public void couponAboveTheOrderTotalOrAlreadyUsedIsRefused() {
        TestSupport.logIn();
        // Order total 150: the coupon at position 2 is refused as unusable, the one at 7 as
        // expired, and neither closes the picker or sets a result.
        YouHuiListActivity screen = openCoupons("150");
        ListView list = screen.findViewById(R.id.xlistview);
        list.performItemClick(null, 2, 2);
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 7, 7);
        assertEquals("优惠券已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void couponsNeedLogin() {
        TestSupport.open(YouHuiListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouHuiListActivity.class).putExtra("totalprice", ""));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    // 用户 2 的一张待付款订单，占用 limitKey（"模块:商品 id" 或 "sale:特价 id"）的 num 份库存
    private static void otherUsersOrder(String module, String productId, String num, String limitKey) {
        // Every value is stored as a string, including num.
        JsonObject order = new JsonObject();
        order.addProperty("userid", "2");
        order.addProperty("module", module);
        order.addProperty("state", "1");
        order.addProperty("productid", productId);
        order.addProperty("num", num);
        order.addProperty("limitKey", limitKey);
        Store.add("orders", order);
    }

    // 下单页带着订单总价打开优惠券列表，等第一页到达
    private static YouHuiListActivity openCoupons(String total) {
        // Opens the picker as an order form would, with totalprice as an extra.
        YouHuiListActivity screen = TestSupport.open(YouHuiListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouHuiListActivity.class).putExtra("totalprice", total));
        ListView list = screen.findViewById(R.id.xlistview);
        // Waits for more than ten rows, so positions 2 and 7 exist before clicks.
        TestSupport.waitFor("coupons", () -> list.getAdapter().getCount() > 10);
        return screen;
    }

    // 特价卡片（id container）
    private static View container(View inside) {
        // Climbs parent by parent until the card; a view outside any card ends in a failed cast or
        // a null dereference instead of a result.
        View view = inside;
        while (view.getId() != R.id.container) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View buyButton(View root, String offer) {
        // The card found by the offer's text, then its buy button; the text must be on screen.
        return container(TestSupport.findText(root, offer)).findViewById(R.id.item_temai_buy);
    }
}
