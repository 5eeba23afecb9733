/*
 * Exercises the route screens against the stub server. It covers lists fetched by type and paged
 * through XListView, and RouteDetailActivity with its web tabs and the extras it hands to
 * OrderRouteActivity. It also covers the favourite button, which writes to the Store's favourites.
 * Each test starts from a reset Store. route builds a detail intent, favourite finds user 1's
 * favourite record, and routes renders a list's adapter rows as a comma-joined string of names for
 * exact comparison.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.findText;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Reply;
import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.modle.Route;
import velbelix.jshx.com.velbelix.ui.fragment.CollectGoodFragment;
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Routes: the route lists by type, a route's detail with its tabs up to the order form (ordering is in
 * RouteGuideCarShopVisaOrderTest), a route on sale, an off-shelf route, and the favourite button whose routes 我的收藏
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 线路的测试
    @Test
    public void browseRoutesAndOpenOneUpToItsOrderForm() {
        RouteListActivity list = open(RouteListActivity.class, null);
        // The hot routes sit in the RouteListFragment's XListView, which fills after the server
        // answers.
        XListView hot = TestSupport.fragment(list, RouteListFragment.class).xListView;
        // startsWith fixes the order of the first two rows without fixing the rest.
        waitFor("the hot routes", () -> routes(hot).startsWith("花果山+孔望山一日游,连岛海滨两日游"));
        // The position counts the list's header, so position 2 is the second route, 连岛海滨两日游, whose
        // id 5002 and name reach the order form below.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        Intent detailIntent = nextStarted();
        assertEquals(RouteDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("5002", detailIntent.getStringExtra("routeid"));

        RouteDetailActivity detail = open(RouteDetailActivity.class, detailIntent);
        // The sales count shows once the route detail has arrived.
        waitFor("the route", () -> screenText(detail).contains("销量：210"));
        assertEquals("399", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        WebView page = detail.findViewById(R.id.webview_detail);
        // The tabs load HTML through loadDataWithBaseURL, and the Robolectric shadow keeps only
        // the last load, so clicking tv_xcwf must replace it with the itinerary.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("产品特色"));
        detail.findViewById(R.id.tv_xcwf).performClick();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("行程：上午集合出发"));

        detail.findViewById(R.id.order).performClick();
        Intent order = TestSupport.started(OrderRouteActivity.class);
        assertEquals("5002", order.getStringExtra("id"));
        assertEquals("399", order.getStringExtra("price"));
        assertEquals("连岛海滨两日游", order.getStringExtra("name"));
        // type 1 is the ordinary route order; the sale test below expects 2.
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void eachRouteListShowsItsOwnTypeAndPages() {
        HotRouteListActivity hot = open(HotRouteListActivity.class, null);
        // The first page holds 10 rows. Clicking the footer loads the next page, bringing 11 in
        // all, and the footer hides once no more remain.
        waitFor("the first page", () -> rows(hot.xListView) == 10);
        hot.xListView.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        waitFor("the last page", () -> rows(hot.xListView) == 11);
        assertEquals(View.GONE, hot.xListView.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

        HotRouteListActivity2 month = open(HotRouteListActivity2.class, null);
        // The monthly list is a separate activity and shows only its own four routes.
        waitFor("this month's routes", () -> rows(month.xListView) == 4);
        assertEquals("花果山+孔望山一日游,连岛海滨两日游,渔湾漂流一日游,赣榆渔家乐两日游", routes(month.xListView));

        TestSupport.logIn(); // 定制游页的另一标签要求登录
        HightPersonalTourActivity tours = open(HightPersonalTourActivity.class, null);
        // The high-end routes are the RouteListFragment tab of the custom-tour host.
        XListView highEnd = TestSupport.fragment(tours, RouteListFragment.class).xListView;
        waitFor("the high-end routes", () -> rows(highEnd) == 2);
        assertEquals("连云港—日本五日游,高端海景别墅三日游", routes(highEnd));
    }

    @Test
    public void aRouteOnSaleIsOrderedAtTheSalePriceWithItsSaleId() {
        // type 2 with temaiId and price is a sale entered from a sale list, and the detail shows
        // the intent's price of 118.
        Intent intent = TestSupport.intent(RouteDetailActivity.class, "routeid", "5001", "type", "2", "temaiId", "18",
                "price", "118");
        RouteDetailActivity detail = open(RouteDetailActivity.class, intent);
        waitFor("the route", () -> screenText(detail).contains("销量：320"));
        assertEquals("118", ((TextView) detail.findViewById(R.id.price)).getText().toString());

        detail.findViewById(R.id.order).performClick();
        Intent order = TestSupport.started(OrderRouteActivity.class);
        assertEquals("2", order.getStringExtra("type"));
        // The temaiId extra reaches the order form as limitSaleID.
        assertEquals("18", order.getStringExtra("limitSaleID"));
        assertEquals("118", order.getStringExtra("price"));

        // 超值特价进入（type 1 带特价 id）：价格与特价 id 来自服务器的线路详情
        Intent bargain = route("5001");
        // route() gives type 1; the sale id is added on top of it.
        bargain.putExtra("limitSaleID", "21");
        RouteDetailActivity onSale = open(RouteDetailActivity.class, bargain);
        waitFor("the route", () -> screenText(onSale).contains("销量：320"));
        assertEquals("128", ((TextView) onSale.findViewById(R.id.price)).getText().toString());
        onSale.findViewById(R.id.order).performClick();
        Intent bargainOrder = TestSupport.started(OrderRouteActivity.class);
        // Both ways of entering a sale send the order as type 2.
        assertEquals("2", bargainOrder.getStringExtra("type"));
        assertEquals("21", bargainOrder.getStringExtra("limitSaleID"));
        assertEquals("128", bargainOrder.getStringExtra("price"));
    }

    @Test
    public void anOffShelfRouteCannotBeOrdered() {
        RouteDetailActivity detail = open(RouteDetailActivity.class, route("5012"));
        TextView order = detail.findViewById(R.id.order);
        // The order button reads 已下架 only once the route's state arrives; waiting on the text
        // avoids clicking before that.
        waitFor("the route's state", () -> "已下架".contentEquals(order.getText()));
        order.performClick();
        // The click started no activity.
        assertNull(nextStarted());
    }

    @Test
    public void favouriteARouteSeeItInMySavedRoutesAndRemoveIt() {
        // The favourite button needs a login; aGuestHasNoFavouriteButton shows it hidden
        // otherwise.
        TestSupport.logIn();
        RouteDetailActivity detail = open(RouteDetailActivity.class, route("5007"));
        View heart = detail.findViewById(R.id.head_add);
        waitFor("the route", () -> screenText(detail).contains("渔湾漂流一日游"));
        assertEquals(View.VISIBLE, heart.getVisibility());

        heart.performClick();
        TestSupport.waitToast("收藏成功");
        // The server-side record must exist as soon as the toast shows.
        assertNotNull(favourite("5007"));
        MyAddRouteListActivity saved = open(MyAddRouteListActivity.class, null);
        // Saved routes appear in the CollectGoodFragment of 我的收藏.
        View products = TestSupport.fragment(saved, CollectGoodFragment.class).getView();
        waitFor("the route among my saved products", () -> findText(products, "渔湾漂流一日游") != null);

        // The same button toggles, so a second click removes the record.
        heart.performClick();
        TestSupport.waitToast("取消收藏");
        assertNull(favourite("5007"));
    }

    @Test
    public void aGuestHasNoFavouriteButton() {
        RouteDetailActivity detail = open(RouteDetailActivity.class, route("5007"));
        waitFor("the route", () -> screenText(detail).contains("渔湾漂流一日游"));
        assertEquals(View.GONE, detail.findViewById(R.id.head_add).getVisibility());
    }

    // ---- helpers ----

    private static Intent route(String id) {
        return TestSupport.intent(RouteDetailActivity.class, "routeid", id, "type", "1");
    }

    private static String routes(XListView listView) {
        StringBuilder out = new StringBuilder();
        // rows counts data rows only; adding the header count to the adapter index makes k = 0 the
        // first route, not the header.
        for (int k = 0; k < rows(listView); k++) {
            Route route = (Route) listView.getAdapter().getItem(k + listView.getHeaderViewsCount());
            out.append(k == 0 ? "" : ",").append(route.getSubjectname());
        }
        return out.toString();
    }

    // 服务器记下的该用户对该线路的收藏
    private static JsonObject favourite(String routeId) {
        for (JsonObject record : Store.records("favourites")) {
            // All three fields must match; the first matching record is returned, and null if none
            // matches.
            if (routeId.equals(Reply.text(record, "goodsID")) && "1".equals(Reply.text(record, "userID"))
                    && "8".equals(Reply.text(record, "modelType"))) {
                return record;
            }
        }
        return null;
    }
}
