package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.MyAddRouteListActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.fragment.CollectGoodFragment;
import velbelix.jshx.com.velbelix.ui.fragment.CollectShopFragment;

/** Favourites: add and remove from a detail screen, the two lists, multi-select delete (job 27). */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
    }

    @Test
    public void favouriteFromScenicSpotIsListedAndDeleted() {
        TestSupport.logIn();
        ScenicDetailActivity scenic = TestSupport.open(ScenicDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("scenicid", "1").putExtra("type", "1"));
        ImageView star = (ImageView) scenic.findViewById(R.id.head_add);
        TestSupport.waitFor("favourite state", () -> drawn(star) == R.mipmap.icon_route_unadd);
        star.performClick();
        TestSupport.waitFor("收藏成功", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject favourite = Store.records("favourites").get(0);
        assertEquals("1", favourite.get("goodsID").getAsString());
        assertEquals("0", favourite.get("modelType").getAsString());

        MyAddRouteListActivity mine = TestSupport.open(MyAddRouteListActivity.class, null);
        ListView shops = list(mine, CollectShopFragment.class);
        TestSupport.waitFor("favourite shops", () -> TestSupport.findText(shops, "花果山") != null);
        mine.findViewById(R.id.tv_edit).performClick();
        row(shops, "花果山").findViewById(R.id.item_cb).performClick();
        mine.findViewById(R.id.btn_delete).performClick();

        TestSupport.waitFor("list emptied", () -> TestSupport.findText(shops, "花果山") == null);
        assertTrue(Store.records("favourites").isEmpty());
    }

    @Test
    public void favouriteIsShownOnItsDetailAndTakenOffThere() {
        TestSupport.logIn();
        favourite("2", "0", "4");
        HotelDetailActivity hotel = TestSupport.open(HotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("id", "2"));
        ImageView star = (ImageView) hotel.findViewById(R.id.head_add);
        TestSupport.waitFor("shown as favourite", () -> drawn(star) == R.mipmap.icon_route_add);

        star.performClick();
        TestSupport.waitFor("取消收藏", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_route_unadd, drawn(star));
        assertTrue(Store.records("favourites").isEmpty());
    }

    @Test
    public void productFavouritesFilterByCategoryAndOpenTheirScreen() {
        TestSupport.logIn();
        favourite("1", "1", "8");
        favourite("1", "1", "0");
        MyAddRouteListActivity mine = TestSupport.open(MyAddRouteListActivity.class, null);
        ((ViewPager) mine.findViewById(R.id.vPager)).setCurrentItem(1);
        ListView goods = list(mine, CollectGoodFragment.class);
        TestSupport.waitFor("favourite products", () -> TestSupport.findText(goods, "花果山成人票") != null
                && TestSupport.findText(goods, "花果山+孔望山一日游") != null);

        ((View) goods.getParent()).findViewById(R.id.rl_select).performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        categories.performItemClick(null, 4, 4);
        TestSupport.waitFor("routes only", () -> TestSupport.findText(goods, "花果山成人票") == null);
        assertNotNull(TestSupport.findText(goods, "花果山+孔望山一日游"));

        goods.performItemClick(null, 1, 1);
        Intent route = TestSupport.nextStarted();
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("1", route.getStringExtra("routeid"));
    }

    @Test
    public void favouriteNeedsLogin() {
        ScenicDetailActivity scenic = TestSupport.open(ScenicDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("scenicid", "1").putExtra("type", "1"));
        scenic.findViewById(R.id.head_add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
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

    private static int drawn(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static ListView list(MyAddRouteListActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.xListView);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    // 列表里显示该文字的一行
    private static View row(ListView list, String text) {
        View view = TestSupport.findText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
