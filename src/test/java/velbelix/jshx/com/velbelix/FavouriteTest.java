/*
 * Tests favourites end to end: the star on a detail screen, the favourite shop and product pages
 * of the user's list, the category filter and multi-select delete. Each test empties the Store;
 * favourite then seeds user 1's favourites directly, and idOf looks up seed ids by name so a hotel
 * and a spot can be told apart. drawn reads which icon resource the star was built from, which is
 * how the tests see favourite state, and rowShowing climbs from a text to its list row so a row's
 * checkbox can be clicked.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Store;
import stubserver.StubServer;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.MyAddRouteListActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;

/** Favourites: add and remove on a detail screen, the shop and product lists, multi-select delete. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 收藏的测试
    @Test
    public void favouriteFromScenicSpotIsListedAndDeleted() {
        TestSupport.logIn();
        ScenicDetailActivity scenic = TestSupport.open(ScenicDetailActivity.class,
                TestSupport.intent(ScenicDetailActivity.class, "scenicid", "1001", "type", "1"));
        ImageView star = scenic.findViewById(R.id.head_add);
        // Waits until the star shows the not-added icon, so the favourite state has arrived before
        // the click.
        TestSupport.waitFor("favourite state", () -> drawn(star) == R.mipmap.icon_route_unadd);
        star.performClick();
        TestSupport.waitToast("收藏成功");
        JsonObject favourite = Store.records("favourites").get(0);
        assertEquals("1001", favourite.get("goodsID").getAsString());
        // A spot is saved with goodsID 1001 and modelType 0.
        assertEquals("0", favourite.get("modelType").getAsString());

        MyAddRouteListActivity mine = TestSupport.open(MyAddRouteListActivity.class, null);
        // Page 0 of the user's list holds favourite shops.
        ListView shops = TestSupport.page(mine, 0).findViewById(R.id.xListView);
        TestSupport.waitFor("favourite shops", () -> TestSupport.findText(shops, "花果山") != null);
        // Edit mode shows the row checkboxes; one is checked, then delete removes it from both the
        // list and the Store.
        mine.findViewById(R.id.tv_edit).performClick();
        rowShowing(shops, "花果山").findViewById(R.id.item_cb).performClick();
        mine.findViewById(R.id.btn_delete).performClick();

        TestSupport.waitFor("list emptied", () -> TestSupport.findText(shops, "花果山") == null);
        assertTrue(Store.records("favourites").isEmpty());
    }

    @Test
    public void favouriteIsShownOnItsDetailAndTakenOffThere() {
        TestSupport.logIn();
        // 酒店与景区各排第二：收藏只按 goodsID 查与取消，两者的 id 须不同
        String hotelId = idOf("hotels", "name", "连岛海景度假酒店");
        String spotId = idOf("scenic", "scenicareaname", "连岛");
        // Seeds the hotel as a shop favourite (collectType 0) with modelType 4.
        favourite(hotelId, "0", "4");
        ScenicDetailActivity spot = TestSupport.open(ScenicDetailActivity.class,
                TestSupport.intent(ScenicDetailActivity.class, "scenicid", spotId, "type", "1"));
        // Waits until no request has come in for 300 ms, then moves the clock 10 ms so those
        // replies are handled; only then is the not-added icon the settled state.
        TestSupport.waitFor("the spot's answers", () -> StubServer.quietFor(300));
        TestSupport.advance(10);
        ImageView spotStar = spot.findViewById(R.id.head_add);
        assertEquals(R.mipmap.icon_route_unadd, drawn(spotStar));
        spotStar.performClick();
        TestSupport.waitToast("收藏成功");
        // Two favourites: the seeded hotel and the spot just added.
        assertEquals(2, Store.records("favourites").size());

        HotelDetailActivity hotel = TestSupport.open(HotelDetailActivity.class,
                TestSupport.intent(HotelDetailActivity.class, "id", hotelId));
        ImageView star = hotel.findViewById(R.id.head_add);
        // The hotel screen shows the seeded favourite as added.
        TestSupport.waitFor("shown as favourite", () -> drawn(star) == R.mipmap.icon_route_add);

        star.performClick();
        TestSupport.waitToast("取消收藏");
        assertEquals(R.mipmap.icon_route_unadd, drawn(star));
        assertEquals(1, Store.records("favourites").size());
        // Taking the hotel off leaves only the spot, found by its goodsID.
        assertEquals(spotId, Store.records("favourites").get(0).get("goodsID").getAsString());
    }

    @Test
    public void productFavouritesFilterByCategoryAndOpenTheirScreen() {
        TestSupport.logIn();
        // Two product favourites, 5001 under modelType 8 and 6001 under modelType 0; the wait
        // checks both show.
        favourite("5001", "1", "8");
        favourite("6001", "1", "0");
        MyAddRouteListActivity mine = TestSupport.open(MyAddRouteListActivity.class, null);
        ListView goods = TestSupport.page(mine, 1).findViewById(R.id.xListView);
        TestSupport.waitFor("favourite products", () -> TestSupport.findText(goods, "花果山成人票") != null
                && TestSupport.findText(goods, "花果山+孔望山一日游") != null);

        ((View) goods.getParent()).findViewById(R.id.rl_select).performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // Category position 4 leaves the route and drops the ticket.
        categories.performItemClick(null, 4, 4);
        TestSupport.waitFor("routes only", () -> TestSupport.findText(goods, "花果山成人票") == null);
        assertNotNull(TestSupport.findText(goods, "花果山+孔望山一日游"));

        // With the filter on, position 1 opens route 5001 on the route detail screen.
        goods.performItemClick(null, 1, 1);
        Intent route = TestSupport.nextStarted();
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("5001", route.getStringExtra("routeid"));
    }

    @Test
    public void favouriteNeedsLogin() {
        ScenicDetailActivity scenic = TestSupport.open(ScenicDetailActivity.class,
                TestSupport.intent(ScenicDetailActivity.class, "scenicid", "1001", "type", "1"));
        scenic.findViewById(R.id.head_add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Gives any request 500 ms to land before asserting nothing was saved.
        TestSupport.advance(500);
        assertTrue(Store.records("favourites").isEmpty());
    }

    // 用户 1 的一条收藏（collectType 0 商户 / 1 产品，modelType 模块）
    private static void favourite(String goodsId, String collectType, String modelType) {
        JsonObject item = new JsonObject();
        item.addProperty("userID", "1");
        item.addProperty("goodsID", goodsId);
        item.addProperty("collectType", collectType);
        item.addProperty("modelType", modelType);
        Store.add("favourites", item);
    }

    // 种子里名为 name 的条目的 id
    private static String idOf(String kind, String nameKey, String name) {
        // Returns the first seed item whose nameKey field equals name; an item without that field
        // fails with a null dereference.
        for (JsonObject item : Data.list(kind)) {
            if (name.equals(item.get(nameKey).getAsString())) {
                return item.get("id").getAsString();
            }
        }
        // No match fails the test at once, naming the missing entry.
        throw new AssertionError("no " + name);
    }

    private static int drawn(ImageView view) {
        // 0 when nothing is drawn, else the resource id the drawable was created from, comparable
        // with R.mipmap values.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // 列表里显示该文字的一行
    private static View rowShowing(ListView list, String text) {
        View view = TestSupport.findText(list, text);
        // Climbs until the parent is the list, so the result is the row itself; a text not in the
        // list gives null and fails.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
