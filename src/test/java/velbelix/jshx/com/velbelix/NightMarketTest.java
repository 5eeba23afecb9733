/*
 * These tests cover the night-market and shopping-street search and detail pages against the
 * Store. The search test types a keyword into the food or the entertainment search and waits for
 * the expected row count. It then clicks a row and opens the started detail activity. The other
 * tests open a detail page directly by id and check directions, a missing map and the
 * fold-and-dial behaviour, and the Store is reset after each test because one of them edits a
 * seeded record.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.type;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.NightMarketDetailActivity;
import velbelix.jshx.com.velbelix.ui.SearchFoodActivity;
import velbelix.jshx.com.velbelix.ui.SearchYuleActivity;
import velbelix.jshx.com.velbelix.ui.ShopMarketDetailActivity;

/**
 * Night markets and shopping streets: found by the food search (商圈) and the entertainment search (商场), and
 * their details.
 */
@RunWith(RobolectricTestRunner.class)
public class NightMarketTest extends AppTestBase {

    /**
     * Without this reset, the blanked longitude written by mallWithoutCoordinatesOpensNoMap would
     * stay in the shared Store for later tests.
     */
    @After
    public void tearDown() {
        Store.reset();
    }

    // 夜市与商业街的测试
    @Test
    public void nightMarketAndShoppingStreetFoundAndOpened() {
        SearchFoodActivity food = open(SearchFoodActivity.class, null);
        // The shangquan category is chosen before searching, so the keyword searches that list.
        food.findViewById(R.id.shangquan).performClick();
        type(food, R.id.et_search, "夜市");
        food.findViewById(R.id.search).performClick();
        // The keyword matches four rows, and the wanted market sits at row 1.
        waitFor("the night markets", () -> rows(food.xListView) == 4);
        assertEquals("新浦步行街夜市", rowText(food.xListView, 1, R.id.item_night_market_title));
        food.xListView.performItemClick(null, 1, 1);
        NightMarketDetailActivity market = open(NightMarketDetailActivity.class, nextStarted());
        // The title is filled only after the detail request returns, so the test waits on it
        // instead of reading it right after open.
        waitFor("the night market", () -> "新浦步行街夜市".equals(text(market, R.id.head_title)));
        assertEquals("海州区民主路", text(market, R.id.raider_address_tv));
        assertEquals("新浦步行街夜市，烧烤、海鲜、小吃一条街。", text(market, R.id.night_market_description_long));

        SearchYuleActivity yule = open(SearchYuleActivity.class, null);
        yule.findViewById(R.id.shangchang).performClick();
        type(yule, R.id.et_search, "广场");
        yule.findViewById(R.id.search).performClick();
        // The entertainment search in the shangchang category finds two malls for "广场".
        waitFor("the malls", () -> rows(yule.xListView) == 2);
        yule.xListView.performItemClick(null, 0, 0);
        ShopMarketDetailActivity mall = open(ShopMarketDetailActivity.class, nextStarted());
        waitFor("the mall", () -> "苏宁广场商业街".equals(text(mall, R.id.head_title)));
        assertEquals("海州区解放中路", text(mall, R.id.address));
        assertEquals("0518-85500001", text(mall, R.id.connection));
    }

    @Test
    public void nightMarketAddressGivesDirectionsFromHere() {
        NightMarketDetailActivity market = open(NightMarketDetailActivity.class,
                TestSupport.intent(NightMarketDetailActivity.class, "id", "1"));
        waitFor("the night market", () -> "海州夜市".equals(text(market, R.id.head_title)));
        market.findViewById(R.id.address_container).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        String url = map.getData().toString();
        // The directions URL carries the current position as origin and the market's coordinates
        // plus its URL-encoded name as destination.
        assertTrue(url, url.contains("origin=latlng:34.596,119.222"));
        assertTrue(url, url.contains("destination=latlng:34.58,119.185|name:%E6%B5%B7%E5%B7%9E%E5%A4%9C%E5%B8%82"));
    }

    @Test
    public void mallWithoutCoordinatesOpensNoMap() {
        // Blanks mall 4's longitude in the Store before the page loads, so the page receives a
        // record with an empty coordinate.
        Store.find("shopMarkets", "4").addProperty("longitude", "");
        ShopMarketDetailActivity mall = open(ShopMarketDetailActivity.class,
                TestSupport.intent(ShopMarketDetailActivity.class, "id", "4"));
        waitFor("the mall", () -> "东海水晶城".equals(text(mall, R.id.head_title)));
        mall.findViewById(R.id.address_container).performClick();
        // A null from nextStarted means the address click started no activity at all.
        assertNull(nextStarted());
    }

    @Test
    public void longMallTextFoldsAndThePhoneAsksBeforeDialling() {
        ShopMarketDetailActivity mall = open(ShopMarketDetailActivity.class,
                TestSupport.intent(ShopMarketDetailActivity.class, "id", "2"));
        waitFor("the mall", () -> "万达广场".equals(text(mall, R.id.head_title)));
        View shortText = mall.findViewById(R.id.description_short);
        View longText = mall.findViewById(R.id.description_long);
        TextView more = mall.findViewById(R.id.description_more);
        // isShown is used rather than the view's own visibility, so a view hidden through a parent
        // also counts as hidden.
        assertTrue(shortText.isShown() && !longText.isShown());
        assertEquals("展开", more.getText().toString());
        // A single click swaps which text is shown and flips the label from "展开" to "收起".
        more.performClick();
        assertTrue(longText.isShown() && !shortText.isShown());
        assertEquals("收起", more.getText().toString());

        mall.findViewById(R.id.connection_container).performClick();
        // Tapping the phone opens a confirmation dialog first; the dial intent is started only
        // after dialog_sure is clicked.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打0518-85500002?", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_sure).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        assertEquals("tel:0518-85500002", dial.getData().toString());
    }
}
