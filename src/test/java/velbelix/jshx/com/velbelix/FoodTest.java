/*
 * Browses the food section. Each test opens the restaurant list and waits for its first page of
 * ten rows; filters are chosen through TestSupport.pick from each selector's popup list, and
 * results are read by row index. Clicks go restaurant, then set meal, then order form, with the
 * started intent opened as the next screen; one test checks that a late reply is harmless after
 * its screen is gone. Other tests cover paging under a sort, distance combined with category, a
 * restaurant's side lists, and a dish found through the all-category search.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static velbelix.jshx.com.velbelix.TestSupport.footer;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.pick;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.type;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velbelix.jshx.com.velbelix.ui.AllSearchActivity;
import velbelix.jshx.com.velbelix.ui.FoodActivity;
import velbelix.jshx.com.velbelix.ui.FoodDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantOrderTicketActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Food and restaurants (browsing): the restaurant list with its filters and paging, the restaurant and its set
 * meals up to the voucher's order form (ordering it is in BookingTest), and a local dish found by the all-category
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodTest extends AppTestBase {


    // 美食与餐厅的测试
    @Test
    public void seafoodRestaurantFoundAndItsSetMealOpensTheOrderForm() {
        FoodActivity list = openList();
        XListView lv = list.xListView;
        // Choosing the seafood category in the first selector cuts the list to four rows.
        pick(list, R.id.rl_select1, R.id.listView, "海鲜");
        waitFor("the seafood restaurants", () -> rows(lv) == 4);
        assertEquals("连岛渔港海鲜楼", rowText(lv, 0, R.id.item_restaurant_title));
        assertEquals("¥98/人", rowText(lv, 0, R.id.item_restaurant_minprice));

        // Item position 1 is the row that rowText reads as index 0; the name wait below ties the
        // two.
        lv.performItemClick(null, 1, 1);
        RestaurantDetailActivity detail = open(RestaurantDetailActivity.class, nextStarted());
        waitFor("the detail", () -> "连岛渔港海鲜楼".equals(text(detail, R.id.my_name)));
        assertEquals("人均98/人", text(detail, R.id.price_tv));
        ListView meals = detail.findViewById(R.id.food_set_listView);
        // This restaurant has one set meal, opened at position 0.
        assertEquals(1, meals.getAdapter().getCount());
        meals.performItemClick(null, 0, 0);

        RestaurantTicketDetailActivity meal = open(RestaurantTicketDetailActivity.class, nextStarted());
        waitFor("the set meal", () -> "海鲜双人套餐".equals(text(meal, R.id.title2_tv)));
        assertEquals("连岛渔港海鲜楼", text(meal, R.id.title1_tv));
        assertEquals("¥198", text(meal, R.id.ticket_price_tv));
        assertEquals("2024-05-01~2025-12-31", text(meal, R.id.time_tv));
        assertEquals(2, ((ListView) meal.findViewById(R.id.lv)).getAdapter().getCount());
        meal.findViewById(R.id.ticket).performClick();
        Intent order = TestSupport.started(RestaurantOrderTicketActivity.class);
        // The order form gets the meal's ticketId 7001, price 198 and type 1.
        assertEquals("7001", order.getStringExtra("ticketId"));
        assertEquals("198", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("type"));
    }

    // 套餐详情在回复到达前按返回离开：迟到的回复不再给已销毁的页面加载轮播图
    @Test
    public void setMealLeftBeforeItsDetailArrivesIsLeftAlone() {
        // Created but neither started nor resumed, so the detail request is still unanswered.
        RestaurantTicketDetailActivity meal = Robolectric.buildActivity(RestaurantTicketDetailActivity.class,
                TestSupport.intent(RestaurantTicketDetailActivity.class, "id", "7001", "name", "海鲜双人套餐", "type", "1"))
                .create().get();
        meal.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(meal);
        // Answers are collected first; the clock advance after them is what hands the reply to the
        // destroyed screen.
        TestSupport.awaitAnswers();
        // 回复在这里处理；给已销毁的页面加载图片时 Glide 抛出异常，测试失败
        TestSupport.advance(1000);
    }

    @Test
    public void laterPagesKeepTheSortOrder() {
        FoodActivity list = openList();
        XListView lv = list.xListView;
        // Sorting by price puts the cheapest first; the wait checks the first row is 赣榆煎饼坊.
        pick(list, R.id.rl_select3, R.id.listView, "价格");
        waitFor("the cheapest first", () -> "赣榆煎饼坊".equals(rowText(lv, 0, R.id.item_restaurant_title)));
        // The footer loads page two: 10 + 2 = 12 rows, and the footer hides as no third page
        // exists.
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 12);
        assertEquals("no third page", View.GONE, footer(lv).getVisibility());
        List<String> prices = new ArrayList<>();
        for (int k = 0; k < 12; k++) {
            prices.add(rowText(lv, k, R.id.item_restaurant_minprice));
        }
        // Prices ascend across the page boundary, so page two came back in the same order.
        assertEquals("[¥12/人, ¥15/人, ¥20/人, ¥45/人, ¥58/人, ¥68/人, ¥70/人, ¥75/人, ¥80/人, ¥88/人, ¥90/人, ¥98/人]",
                prices.toString());
    }

    @Test
    public void distanceReplacesTheDistrictAndCanFindNothing() {
        FoodActivity list = openList();
        XListView lv = list.xListView;
        // District 海州区 gives four rows.
        pick(list, R.id.rl_select2, R.id.listView, "海州区");
        waitFor("the restaurants of 海州区", () -> rows(lv) == 4);
        // A distance from listView2 of the same selector replaces the district: one row within 1
        // km.
        pick(list, R.id.rl_select2, R.id.listView2, "1km");
        waitFor("the restaurants within 1 km", () -> rows(lv) == 1);
        assertEquals("新浦凉粉铺", rowText(lv, 0, R.id.item_restaurant_title));
        // Category and distance apply together; no hotpot within 1 km leaves zero rows.
        pick(list, R.id.rl_select1, R.id.listView, "火锅");
        waitFor("no hotpot within 1 km", () -> rows(lv) == 0);
    }

    @Test
    public void restaurantShowsItsPhonesCommentsAndFourPlacesNearby() {
        RestaurantDetailActivity detail = open(RestaurantDetailActivity.class,
                TestSupport.intent(RestaurantDetailActivity.class, "id", "3001"));
        GridView nearby = detail.findViewById(R.id.nearby_gv);
        // The nearby grid has no adapter until its reply arrives, so the wait checks for one.
        waitFor("the places nearby", () -> nearby.getAdapter() != null);
        assertEquals(4, nearby.getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.phone_lv)).getAdapter().getCount());
        ListView comments = detail.findViewById(R.id.pl_lv);
        waitFor("the comments", () -> comments.getAdapter().getCount() == 3);

        // The first nearby place opens another restaurant detail, id 3005.
        nearby.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(RestaurantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3005", next.getStringExtra("id"));
    }

    @Test
    public void dishFoundByTheAllSearchShowsItsDetail() {
        AllSearchActivity search = open(AllSearchActivity.class, null);
        // Switches the search to food before typing the keyword.
        search.findViewById(R.id.food).performClick();
        type(search, R.id.et_search, "豆丹");
        search.findViewById(R.id.search).performClick();
        waitFor("the dish", () -> "灌云豆丹".equals(rowText(search.xListView, 0, R.id.item_food_title)));
        assertEquals("豆丹炒、豆丹羹，灌云夏季名菜。", rowText(search.xListView, 0, R.id.item_food_summary));

        search.xListView.performItemClick(null, 0, 0);
        FoodDetailActivity dish = open(FoodDetailActivity.class, nextStarted());
        waitFor("the dish's page", () -> "灌云豆丹".equals(text(dish, R.id.head_title)));
        // The full description extends the summary shown in the result row.
        assertEquals("豆丹炒、豆丹羹，灌云夏季名菜。连云港人的家常味道。", text(dish, R.id.food_description_long));
    }

    private FoodActivity openList() {
        FoodActivity list = open(FoodActivity.class, null);
        // Ten rows is a full first page; laterPagesKeepTheSortOrder adds two on page two.
        waitFor("the first page", () -> rows(list.xListView) == 10);
        return list;
    }
}
