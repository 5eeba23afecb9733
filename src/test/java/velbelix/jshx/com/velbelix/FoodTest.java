package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.FoodActivity;
import velbelix.jshx.com.velbelix.ui.FoodDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantOrderTicketActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.FoodListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.RestaurantListFragment;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 11, food and restaurants (browsing): the restaurant list with its filters and paging, the restaurant and
 * its set meals, and the lists of local dishes and restaurants.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    /**
     * 承载列表 Fragment 的页面（FoodListFragment、RestaurantListFragment 在应用里没有页面放它们）
     */
    public static class Host extends BaseActivity {
        @Override
        protected void initUI() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initActivity(Bundle savedInstanceState) {
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
    }

    @Test
    public void seafoodRestaurantFoundAndASetMealChosen() {
        FoodActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select1, R.id.listView, "海鲜");
        waitFor("the seafood restaurants", () -> rows(lv) == 4);
        assertEquals("连岛渔港海鲜楼", rowText(lv, 0, R.id.item_restaurant_title));
        assertEquals("¥98/人", rowText(lv, 0, R.id.item_restaurant_minprice));

        lv.performItemClick(null, 1, 1);
        RestaurantDetailActivity detail = open(RestaurantDetailActivity.class, nextStarted());
        waitFor("the detail", () -> "连岛渔港海鲜楼".equals(text(detail, R.id.my_name)));
        assertEquals("人均98/人", text(detail, R.id.price_tv));
        ListView meals = detail.findViewById(R.id.food_set_listView);
        assertEquals(1, meals.getAdapter().getCount());
        meals.performItemClick(null, 0, 0);

        RestaurantTicketDetailActivity meal = open(RestaurantTicketDetailActivity.class, nextStarted());
        waitFor("the set meal", () -> "海鲜双人套餐".equals(text(meal, R.id.title2_tv)));
        assertEquals("连岛渔港海鲜楼", text(meal, R.id.title1_tv));
        assertEquals("¥198", text(meal, R.id.ticket_price_tv));
        assertEquals("2024-05-01~2025-12-31", text(meal, R.id.time_tv));
        assertEquals(2, ((ListView) meal.findViewById(R.id.lv)).getAdapter().getCount());
        meal.findViewById(R.id.ticket).performClick();
        Intent[] order = new Intent[1];
        waitFor("the order form", () -> (order[0] = nextStarted()) != null);
        assertEquals(RestaurantOrderTicketActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals("1", order[0].getStringExtra("ticketId"));
        assertEquals("198", order[0].getStringExtra("price"));
        assertEquals("1", order[0].getStringExtra("type"));
    }

    @Test
    public void laterPagesKeepTheSortOrder() {
        FoodActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select3, R.id.listView, "价格");
        waitFor("the cheapest first", () -> "赣榆煎饼坊".equals(rowText(lv, 0, R.id.item_restaurant_title)));
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 12);
        assertFalse("no third page", footerShown(lv));
        List<String> prices = new ArrayList<>();
        for (int k = 0; k < 12; k++) {
            prices.add(rowText(lv, k, R.id.item_restaurant_minprice));
        }
        assertEquals("[¥12/人, ¥15/人, ¥20/人, ¥45/人, ¥58/人, ¥68/人, ¥70/人, ¥75/人, ¥80/人, ¥88/人, ¥90/人, ¥98/人]",
                prices.toString());
    }

    @Test
    public void distanceReplacesTheDistrictAndCanFindNothing() {
        FoodActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select2, R.id.listView, "海州区");
        waitFor("the restaurants of 海州区", () -> rows(lv) == 4);
        pick(list, R.id.rl_select2, R.id.listView2, "1km");
        waitFor("the restaurants within 1 km", () -> rows(lv) == 1);
        assertEquals("新浦凉粉铺", rowText(lv, 0, R.id.item_restaurant_title));
        pick(list, R.id.rl_select1, R.id.listView, "火锅");
        waitFor("no hotpot within 1 km", () -> rows(lv) == 0);
    }

    @Test
    public void restaurantShowsItsPhonesCommentsAndFourPlacesNearby() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class);
        intent.putExtra("id", "1");
        RestaurantDetailActivity detail = open(RestaurantDetailActivity.class, intent);
        GridView nearby = detail.findViewById(R.id.nearby_gv);
        waitFor("the places nearby", () -> nearby.getAdapter() != null);
        assertEquals(4, nearby.getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.phone_lv)).getAdapter().getCount());
        ListView comments = detail.findViewById(R.id.pl_lv);
        waitFor("the comments", () -> comments.getAdapter().getCount() == 3);

        nearby.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(RestaurantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
    }

    @Test
    public void localDishesPageAndOpenTheirDetail() {
        XListView lv = ((FoodListFragment) host(new FoodListFragment())).xListView;
        waitFor("the first page", () -> rows(lv) == 10);
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 13);
        assertFalse(footerShown(lv));
        assertEquals("豆丹炒、豆丹羹，灌云夏季名菜。", rowText(lv, 0, R.id.item_food_summary));

        lv.performItemClick(null, 1, 1);
        FoodDetailActivity dish = open(FoodDetailActivity.class, nextStarted());
        waitFor("the dish", () -> "灌云豆丹".equals(text(dish, R.id.head_title)));
        assertEquals("豆丹炒、豆丹羹，灌云夏季名菜。连云港人的家常味道。", text(dish, R.id.food_description_long));
    }

    @Test
    public void restaurantListShowsDistancesAndOpensTheRestaurant() {
        XListView lv = ((RestaurantListFragment) host(new RestaurantListFragment())).xListView;
        waitFor("the first page", () -> rows(lv) == 10);
        assertEquals("26.8", rowText(lv, 0, R.id.item_restaurant_position));
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 12);
        assertEquals("42.0", rowText(lv, 11, R.id.item_restaurant_position));

        lv.performItemClick(null, 12, 12);
        Intent next = nextStarted();
        assertEquals(RestaurantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
    }

    // ---- helpers ----

    private FoodActivity openList() {
        FoodActivity list = open(FoodActivity.class, null);
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        waitFor("the first page", () -> rows(lv) == 10);
        return list;
    }

    private static Fragment host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    // 点开筛选标签，在下拉列表（左 listView 或右 listView2）里点选一项
    private static void pick(Activity screen, int tab, int listId, String name) {
        screen.findViewById(tab).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(listId);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, options);
            if (name.equals(text(row, R.id.tv))) {
                row.findViewById(R.id.layout_container).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    private static int rows(XListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(XListView lv, int k, int id) {
        ListAdapter data = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        return data.getCount() > k ? text(data.getView(k, null, lv), id) : "";
    }

    private static TextView footer(XListView lv) {
        ListAdapter adapter = lv.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_hint_textview);
    }

    private static boolean footerShown(XListView lv) {
        return footer(lv).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
