/*
 * Checks the shop screens against data served through Store. setUp calls Store.reset before each
 * test. ShopActivity's tabs each reload one shared XListView, whose data rows are counted and read
 * through TestSupport. A row click records an intent, which the test then opens as the shop or
 * product screen. One test holds the Store class lock to keep the top-shops answer back while the
 * earlier souvenirs answer is handled.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.OrderShoppingActivity;
import velbelix.jshx.com.velbelix.ui.SearchShopActivity;
import velbelix.jshx.com.velbelix.ui.ShiJiaDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShopActivity;
import velbelix.jshx.com.velbelix.ui.ShopDetailActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Local products and shops: the specialty / souvenir / top-shop tabs and their paging, the search entry,
 * a shop with its goods, a product's detail, and the way into ordering (logged in, on sale); ordering with an
 * address is in RouteGuideCarShopVisaOrderTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 特产与商铺的测试
    @Test
    public void tabsListGoodsAndShopsThenAShopAndOneOfItsGoodsOpen() {
        ShopActivity shop = open(ShopActivity.class, null);
        XListView list = shop.findViewById(R.id.shop_xlistview);
        waitFor("the specialties", () -> rows(list) == 10);
        assertEquals("连云港紫菜", rowText(list, 0, R.id.item_local_goods_title));
        shop.findViewById(R.id.head_search).performClick();
        assertEquals(SearchShopActivity.class.getName(), nextStarted().getComponent().getClassName());

        shop.findViewById(R.id.select_jinianpin).performClick();
        waitFor("the souvenirs", () -> rows(list) == 3);
        assertEquals("东海水晶手串", rowText(list, 0, R.id.item_local_goods_title));
        // Prices are shown with a currency sign and a space, while the product detail later shows
        // the bare number.
        assertEquals("￥ 299", rowText(list, 0, R.id.item_local_goods_price));

        shop.findViewById(R.id.select_shijia).performClick();
        waitFor("the top shops", () -> rows(list) == 10);
        assertEquals("连云港特产城", rowText(list, 0, R.id.item_shijia_title));
        // The XListView has a header row, so position 1 is data row 0. That is the shop 连云港特产城,
        // whose detail title is checked below. The view argument can be null because the click
        // works from the position.
        list.performItemClick(null, 1, 1);
        ShiJiaDetailActivity shijia = open(ShiJiaDetailActivity.class, nextStarted());
        ListView goods = shijia.findViewById(R.id.app_lv);
        // Both the goods count and the address are awaited, so neither is read before it has been
        // filled.
        waitFor("the shop and its goods", () -> goods.getCount() == 2
                && "海州区解放中路56号".equals(text(shijia, R.id.address)));
        assertEquals("连云港特产城", text(shijia, R.id.my_title));
        assertEquals("￥158元", rowText(goods, 1, R.id.item_room_price));

        // app_lv is a plain ListView, so position 1 is the second goods row, 汤沟酒 at 158.
        goods.performItemClick(null, 1, 1);
        ShopDetailActivity detail = open(ShopDetailActivity.class, nextStarted());
        waitFor("the product", () -> "汤沟酒".equals(text(detail, R.id.head_title)));
        assertEquals("158", text(detail, R.id.products_price));
        assertEquals("配送范围：江苏省内包邮", text(detail, R.id.fanwei_tv));
        assertEquals("特产区域：灌南县", text(detail, R.id.area_tv));
        WebView notice = detail.findViewById(R.id.webview_notice);
        // The notice HTML reaches the WebView through a load-with-base-URL call; Robolectric's
        // shadow records the last such call, and its data is compared.
        assertEquals("<p>下单后48小时内发货。</p>", shadowOf(notice).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theSouvenirsAnswerThatComesAfterSwitchingToTopShopsIsLeftOut() {
        ShopActivity shop = open(ShopActivity.class, null);
        XListView list = shop.findViewById(R.id.shop_xlistview);
        waitFor("the specialties", () -> rows(list) == 10);
        shop.findViewById(R.id.select_jinianpin).performClick();
        // awaitAnswers lets the server answer the souvenirs request without running the main
        // looper, so that answer waits unhandled in the queue.
        TestSupport.awaitAnswers();
        // 纪念品的结果到了还没处理时换到十佳商圈；拿住 Store 的锁，十佳的结果先留在服务器（它在这把锁下作答）
        synchronized (Store.class) {
            shop.findViewById(R.id.select_shijia).performClick();
            // Idling now handles the stale souvenirs answer after the switch; the list must stay
            // empty, so that answer was left out.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, rows(list));
        }
        // Once the lock is released, the top-shops answer can come, and the first shop row is
        // checked.
        waitFor("the top shops", () -> rows(list) == 10);
        assertEquals("连云港特产城", rowText(list, 0, R.id.item_shijia_title));
    }

    @Test
    public void specialtiesLoadTheLastPageThenTheFooterHides() {
        ShopActivity shop = open(ShopActivity.class, null);
        XListView list = shop.findViewById(R.id.shop_xlistview);
        waitFor("the specialties", () -> rows(list) == 10);
        TextView footer = shop.findViewById(R.id.xlistview_footer_hint_textview);
        // Clicking the footer hint loads the next page: the first 10 rows plus 1 on the last page
        // give 11.
        footer.performClick();
        waitFor("the last page", () -> rows(list) == 11);
        assertEquals("墟沟虾皮", rowText(list, 10, R.id.item_local_goods_title));
        // After the last page the footer is hidden, so no further page can be requested.
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void buyingNeedsALoginThenPassesTheOnSaleCheck() {
        ShopDetailActivity detail = open(ShopDetailActivity.class,
                TestSupport.intent(ShopDetailActivity.class, "id", "9001"));
        waitFor("the product", () -> "连云港紫菜".equals(text(detail, R.id.head_title)));
        // While logged out, the buy button shows a toast and starts LoginActivity instead of
        // ordering.
        detail.findViewById(R.id.scenic_buy_bt).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // logIn writes the user straight into UserSession, so the same open screen passes the
        // login check without being reopened.
        TestSupport.logIn();
        detail.findViewById(R.id.scenic_buy_bt).performClick();
        // started polls rather than reading the next intent, since the order screen starts only
        // after the server has answered.
        Intent order = TestSupport.started(OrderShoppingActivity.class);
        assertEquals("9001", order.getStringExtra("id"));
        assertEquals("38", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("type"));

        ShiJiaDetailActivity shijia = open(ShiJiaDetailActivity.class,
                TestSupport.intent(ShiJiaDetailActivity.class, "id", "10001"));
        ListView goods = shijia.findViewById(R.id.app_lv);
        waitFor("the shop's goods", () -> goods.getCount() == 2);
        // The order button inside a freshly built second goods row is clicked; the intent it
        // starts carries that row's product id, name and price.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.item_order).performClick();
        Intent fromShop = TestSupport.started(OrderShoppingActivity.class);
        assertEquals("9006", fromShop.getStringExtra("id"));
        assertEquals("汤沟酒", fromShop.getStringExtra("name"));
        assertEquals("158", fromShop.getStringExtra("price"));
    }
}
