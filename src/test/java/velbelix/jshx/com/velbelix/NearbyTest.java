/*
 * Robolectric tests drive the nearby features through their real activities and check what the
 * Store data makes them show. Each test opens an activity and clicks through it. It then polls
 * with waitFor until asynchronous loading fills a grid or a title, and asserts on the shown names
 * and on the intent that nextStarted captures. The spot helper builds the launch intent for
 * NearbyActivity, and the names helper reads the visible names out of a grid's adapter.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.NearbyActivity;
import velbelix.jshx.com.velbelix.ui.PeripheryActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;

/**
 * The nearby tab (places near the Baidu location stand-in's fixed position in the city), the places
 * near a spot (NearbyActivity, RP00001) and the map page (PeripheryActivity on the Baidu stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends AppTestBase {


    // 周边的测试
    @Test
    public void theNearbyTabShowsWhatIsNearTheUser() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_zb).performClick();
        // The grid exists only once the tab's content is inflated, so the test waits for it;
        // looking it up earlier would give null.
        waitFor("the nearby tab", () -> main.findViewById(R.id.zhoubian_gv) != null);
        GridView grid = main.findViewById(R.id.zhoubian_gv);
        // Items arrive asynchronously, so a count of zero here means the scenic list has not
        // loaded yet, not that it is empty.
        waitFor("the scenic spots nearby", () -> grid.getAdapter().getCount() > 0);
        List<String> scenic = names(grid);
        assertEquals("孔望山", scenic.get(0));
        // Checks that far places are left out, not only that the nearest one comes first.
        assertFalse(scenic.contains("开山岛"));

        main.findViewById(R.id.zhoubian_jd).performClick();
        // The same grid object is reused for the hotel category, so the switch is detected by the
        // first scenic name disappearing rather than by a change in count.
        waitFor("the hotels nearby", () -> !names(grid).contains("孔望山"));
        assertEquals("新浦商务酒店", names(grid).get(0));
        // Clicks position 0 with id 0, passing a view the adapter builds for that row.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = nextStarted();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2006", detail.getStringExtra("id"));
    }

    @Test
    public void listsThePlacesNearASpot() {
        // Model 0 gives the scenic-spot variant, as the "附近景区" title asserted below shows; lat and
        // lng go in as strings, not numbers.
        NearbyActivity nearby = open(NearbyActivity.class, spot("1001", "34.6497", "119.2712", 0));
        GridView grid = nearby.findViewById(R.id.nearby_gv);
        // Waits for the adapter itself, which is null until the response has been handled.
        waitFor("the places nearby", () -> grid.getAdapter() != null);
        assertEquals("附近景区", ((TextView) nearby.findViewById(R.id.head_title)).getText().toString());
        List<String> names = names(grid);
        assertEquals("桃花涧", names.get(0));
        assertFalse(names.contains("花果山"));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = nextStarted();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Scenic details take the clicked place's id under "scenicid" plus a "type" of "3", unlike
        // the "id" key used for hotels and restaurants.
        assertEquals("1007", detail.getStringExtra("scenicid"));
        assertEquals("3", detail.getStringExtra("type"));
    }

    @Test
    public void restaurantsNearARestaurantOpenTheRestaurantDetail() {
        // 餐馆详情在定位前给出坐标 "0.0"：服务器以该餐馆自己的位置找周边
        NearbyActivity nearby = open(NearbyActivity.class, spot("3001", "0.0", "0.0", 2));
        GridView grid = nearby.findViewById(R.id.nearby_gv);
        waitFor("the restaurants nearby", () -> grid.getAdapter() != null);
        assertEquals("附近餐饮", ((TextView) nearby.findViewById(R.id.head_title)).getText().toString());
        assertEquals("连云老街排档", names(grid).get(0));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = nextStarted();
        assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3003", detail.getStringExtra("id"));
    }

    @Test
    public void theNearbyTabOpensTheMapPageWhosePoiSearchFindsNothing() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_zb).performClick();
        waitFor("the nearby tab", () -> main.findViewById(R.id.zhoubian_map) != null);
        main.findViewById(R.id.zhoubian_map).performClick();
        // The map click only records an intent; the test launches PeripheryActivity itself from
        // the intent that TestSupport.started finds.
        PeripheryActivity map = open(PeripheryActivity.class, TestSupport.started(PeripheryActivity.class));
        // Advancing the clock 1000 ms lets the POI search answer and post its toast before the
        // assertions read it.
        TestSupport.advance(1000);
        assertEquals("周边", ((TextView) map.findViewById(R.id.head_title)).getText().toString());
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the intent NearbyActivity reads: id, lat and lng as strings and model as an int. For
     * example, spot("1001", "34.6497", "119.2712", 0) asks for scenic spots around spot 1001.
     */
    private static Intent spot(String id, String lat, String lng, int model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("model", model);
        return intent;
    }

    /**
     * Reads nearby_Tv from a freshly inflated view for every adapter position, in order, so index
     * 0 is the first item shown; an empty adapter gives an empty list.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.nearby_Tv)).getText().toString());
        }
        return out;
    }
}
