/*
 * Drives each keyword search screen under Robolectric. A test opens the screen with
 * TestSupport.open and may first pick a category by clicking its button. It then calls search,
 * which submits the keyword and runs the main looper until the list's texts differ from what they
 * were before. search returns the texts read by the given row view id. openRow clicks a list
 * position and returns the intent the app started, and the test checks that intent's target class
 * and id extra.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velbelix.jshx.com.velbelix.ui.AllSearchActivity;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.EventDetailActivity;
import velbelix.jshx.com.velbelix.ui.HomeSearchActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.MySearchActivity;
import velbelix.jshx.com.velbelix.ui.PublicDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.SearchBuildActivity;
import velbelix.jshx.com.velbelix.ui.SearchFoodActivity;
import velbelix.jshx.com.velbelix.ui.SearchShopActivity;
import velbelix.jshx.com.velbelix.ui.SearchYuleActivity;
import velbelix.jshx.com.velbelix.ui.ShiJiaDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShopDetailActivity;
import velbelix.jshx.com.velbelix.ui.TourActivity;

/**
 * The search screens. Each searches by keyword, shows what it found and opens a result's detail. The night
 * markets of the food search and the malls of the entertainment search are in NightMarketTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {


    // 搜索的测试
    @Test
    public void allSearchFindsByKeywordAndOpensTheResult() {
        AllSearchActivity search = open(AllSearchActivity.class, null);
        // search reads titles through R.id.item_hotel_title, so the hotel category must be chosen
        // before submitting; rows of another layout would give an empty list.
        search.findViewById(R.id.hotel).performClick();
        List<String> found = search(search, "连岛", R.id.item_hotel_title);
        assertEquals(Arrays.asList("连岛海景度假酒店"), found);

        // Only the intent that the row click started is checked (its target class and the found
        // hotel's id extra); the detail screen itself is never opened.
        Intent detail = openRow(search.xListView, 0);
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("id"));
    }

    @Test
    public void allSearchShowsTheNewCategoryWhenTheLastOnesAnswerComesLate() {
        AllSearchActivity search = open(AllSearchActivity.class, null);
        search.findViewById(R.id.scenic).performClick();
        // The scenic keyword is only submitted and its answer is not awaited, so that answer is
        // still pending when the category changes.
        submit(search, "花果");
        // 景区的结果还没到，就回到分类改搜酒店
        search.onBackPressed();
        search.findViewById(R.id.hotel).performClick();
        // search runs the main looper while it waits, which also handles the pending scenic
        // answer; the list must still hold the hotel title alone.
        assertEquals(Arrays.asList("连岛海景度假酒店"), search(search, "连岛", R.id.item_hotel_title));
    }

    @Test
    public void anEmptyResultSaysNothingWasFound() {
        AllSearchActivity search = open(AllSearchActivity.class, null);
        search.findViewById(R.id.scenic).performClick();
        submit(search, "不存在的地方");
        // search cannot be used here, because it waits for a list with at least one row; the wait
        // is on tv1 becoming visible instead.
        TextView note = search.findViewById(R.id.tv1);
        waitFor("the answer", () -> note.getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关内容", note.getText().toString());
        // The count is taken on the adapter, so this passes only if the screen set an adapter with
        // no rows; a null adapter would throw here.
        assertEquals(0, search.xListView.getAdapter().getCount());
    }

    @Test
    public void homeSearchFindsScenicSpotsNearMe() {
        HomeSearchActivity search = open(HomeSearchActivity.class, null);
        // The screen loads nearby spots by itself when it opens, so the list has rows before any
        // keyword is typed; the next wait is for exactly one row.
        waitFor("the scenic spots near me", () -> TestSupport.rows(search.xListView) > 0);
        ((EditText) search.findViewById(R.id.et_search)).setText("花果");
        search.findViewById(R.id.search).performClick();
        waitFor("the spots found", () -> TestSupport.rows(search.xListView) == 1);
        // rowText skips the header row, so data row 0 is read here, while the click below needs
        // the adapter position.
        assertEquals("花果山", TestSupport.rowText(search.xListView, 0, R.id.item_scenic_title));
        // Only the form is checked: digits, a dot and exactly one digit after it, so "12.5"
        // matches but "12.55" and "12" do not.
        assertTrue(TestSupport.rowText(search.xListView, 0, R.id.item_scenic_address).matches("\\d+\\.\\d"));

        // XListView 带一个头部行：数据第 k 行在位置 k+1
        Intent detail = openRow(search.xListView, 1);
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("scenicid"));
    }

    @Test
    public void mySearchSearchesTheCategoryItWasOpenedFor() {
        // The header search button on the tours screen starts the search with a mytype string
        // extra; that same recorded intent then opens MySearchActivity.
        open(TourActivity.class, null).findViewById(R.id.head_search).performClick();
        Intent fromTours = nextStarted();
        assertEquals("3", fromTours.getStringExtra("mytype"));
        MySearchActivity routes = open(MySearchActivity.class, fromTours);
        assertEquals(Arrays.asList("连岛海滨两日游"), search(routes, "连岛", R.id.item_route_title));
        Intent route = openRow(routes.xListView, 0);
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("5002", route.getStringExtra("routeid"));

        // Here the category is given directly: with mytype "7" the same screen searches cars, and
        // rows are read by item_car_title.
        MySearchActivity cars = open(MySearchActivity.class, TestSupport.intent(MySearchActivity.class, "mytype", "7"));
        // Three cars match the keyword; only the count is checked, then the first row's intent.
        assertEquals(3, search(cars, "别克", R.id.item_car_title).size());
        Intent car = openRow(cars.xListView, 0);
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("3", car.getStringExtra("id"));
    }

    @Test
    public void searchFoodFindsRestaurants() {
        SearchFoodActivity search = open(SearchFoodActivity.class, null);
        // The titles are compared as an ordered list, in the order the adapter draws the rows.
        assertEquals(Arrays.asList("连岛渔港海鲜楼", "墟沟海鲜大排档"), search(search, "海鲜", R.id.item_restaurant_title));
        // Position 1 is the second restaurant found, whose id extra is checked.
        Intent restaurant = openRow(search.xListView, 1);
        assertEquals(RestaurantDetailActivity.class.getName(), restaurant.getComponent().getClassName());
        assertEquals("3008", restaurant.getStringExtra("id"));
    }

    @Test
    public void searchShopFindsProductsAndShops() {
        SearchShopActivity search = open(SearchShopActivity.class, null);
        search.findViewById(R.id.jilian).performClick();
        assertEquals(Arrays.asList("东海水晶手串"), search(search, "水晶", R.id.item_local_goods_title));
        Intent product = openRow(search.xListView, 0);
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("9012", product.getStringExtra("id"));

        // Back returns to the category buttons, which the next click needs; the same keyword then
        // finds a shop, read by item_shijia_title.
        search.onBackPressed();
        search.findViewById(R.id.shijia).performClick();
        assertEquals(Arrays.asList("东海水晶城"), search(search, "水晶", R.id.item_shijia_title));
        Intent shop = openRow(search.xListView, 0);
        assertEquals(ShiJiaDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("10002", shop.getStringExtra("id"));
    }

    @Test
    public void searchYuleFindsVenues() {
        SearchYuleActivity search = open(SearchYuleActivity.class, null);
        assertEquals(3, search(search, "KTV", R.id.item_event_title).size());
        Intent venue = openRow(search.xListView, 0);
        assertEquals(EventDetailActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("4001", venue.getStringExtra("id"));
    }

    @Test
    public void searchBuildFindsScenicSpotsParksAndBuildings() {
        SearchBuildActivity search = open(SearchBuildActivity.class, null);
        search.findViewById(R.id.scenic).performClick();
        assertEquals(Arrays.asList("花果山"), search(search, "花果", R.id.item_scenic_title));
        Intent scenic = openRow(search.xListView, 0);
        assertEquals(ScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals("1001", scenic.getStringExtra("scenicid"));

        // As in the shop search, back leads to the category choice; the jianzhu category then
        // yields a building that opens PublicDetailActivity with a publicid extra.
        search.onBackPressed();
        search.findViewById(R.id.jianzhu).performClick();
        assertEquals(Arrays.asList("连云港博物馆"), search(search, "博物馆", R.id.item_scenic_title));
        Intent building = openRow(search.xListView, 0);
        assertEquals(PublicDetailActivity.class.getName(), building.getComponent().getClassName());
        assertEquals("12", building.getStringExtra("publicid"));
    }

    // 输入关键字、点搜索，等到列表换成结果，读出每行的 id 所指文字
    private static List<String> search(Activity activity, String keyword, int id) {
        ListView list = activity.findViewById(R.id.xlistview);
        // The texts from before the search make the wait require a change, so rows left over from
        // an earlier search are not taken as the answer. For example, after a hotel search, before
        // is "[连岛海景度假酒店]". Two searches in a row on one screen must therefore give different
        // titles. With no adapter yet, before is "".
        String before = list.getAdapter() == null ? "" : texts(list, id).toString();
        submit(activity, keyword);
        // The count must be above 0 as well, because an adapter with no rows would turn "" into
        // "[]". That counts as a change, yet it is not a result.
        waitFor("the results for " + keyword, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && !texts(list, id).toString().equals(before));
        return texts(list, id);
    }

    private static void submit(Activity activity, String keyword) {
        // 等定位结果（x、y）到达后再搜
        TestSupport.advance(100);
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        // The click only sends the request; the answer is handled later, when the main looper
        // runs.
        activity.findViewById(R.id.search).performClick();
    }

    private static Intent openRow(ListView list, int position) {
        // The row view is built by the adapter, and the position is passed as both position and
        // id. Robolectric records a started activity instead of launching it, so nextStarted
        // returns that intent, or null if the click started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted();
    }

    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows with no view of that id are skipped, so the list holds only rows of the
            // expected layout; with two matching rows out of three, two texts are returned.
            TextView view = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }
}
