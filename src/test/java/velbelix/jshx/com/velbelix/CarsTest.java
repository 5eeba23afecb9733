/*
 * Robolectric tests of the traffic screens against the Store data. The rental tests open the
 * rental tab and wait for its first page of 10 cars. They then change filters with pick() and wait
 * for the row count or first row that each filter gives. The transfer test drives AlertDialog
 * choice lists through choices(), which reads the items of the latest dialog, and choose(), which
 * clicks one of them. It then checks the price and total that follow.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.pick;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.OrderCarActivity;
import velbelix.jshx.com.velbelix.ui.TrafficActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Cars and transfers: the rental list with its seating / brand / sort filters and paging, the car detail up
 * to the order form, and the data of the transfer form (seatings, then the brands and prices of a seating); ordering
 * a car or a transfer is in RouteGuideCarShopVisaOrderTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CarsTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
        TestSupport.logIn();
    }

    // 租车与接送的测试
    @Test
    public void rentalCarsFilteredBySeatingThenOneOpensTheOrderForm() {
        // The first filter narrows the 10 cars of the first page to the 4 seven-seat cars.
        TrafficActivity traffic = openRental();
        XListView list = traffic.findViewById(R.id.zuche_xlistview);
        pick(traffic, R.id.rl_select1, R.id.listView, "7座");
        waitFor("the 7-seat cars", () -> rows(list) == 4);
        assertEquals("2.0T 自动 7座", rowText(list, 0, R.id.item_car_summary));

        // Position 1, because the list's header view takes position 0 (see CommentTest's header
        // check), so this opens the first car.
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals("1", detail.getStringExtra("type"));
        CarDetailActivity car = open(CarDetailActivity.class, detail);
        waitFor("the car", () -> "别克GL8 自动挡".equals(text(car, R.id.head_title)));
        assertEquals("398", text(car, R.id.price));
        assertEquals("座位数：7座", text(car, R.id.zuowei_tv));
        assertEquals("燃料类型：汽油", text(car, R.id.ranliao_tv));

        car.findViewById(R.id.order_car).performClick();
        // The order form is expected to receive car id 3, its price and the rental type "1" from
        // the detail screen.
        Intent order = TestSupport.started(OrderCarActivity.class);
        assertEquals("3", order.getStringExtra("carid"));
        assertEquals("398", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void brandAndPriceSortCombineAndAllBrandsLiftsTheBrand() {
        TrafficActivity traffic = openRental();
        XListView list = traffic.findViewById(R.id.zuche_xlistview);
        pick(traffic, R.id.rl_select2, R.id.listView, "丰田");
        waitFor("the Toyotas", () -> rows(list) == 3);
        pick(traffic, R.id.rl_select3, R.id.listView, "价格降序");
        // With descending price the three Toyotas come in the order 458, 308, 178.
        waitFor("the Toyotas by price", () -> rows(list) == 3 && "￥458起".equals(rowText(list, 0, R.id.item_car_price)));
        assertEquals("￥308起", rowText(list, 1, R.id.item_car_price));
        assertEquals("￥178起", rowText(list, 2, R.id.item_car_price));

        pick(traffic, R.id.rl_select2, R.id.listView, "全部品牌");
        // Clearing the brand brings back a full first page of 10 cars and keeps the descending
        // price sort.
        waitFor("all brands by price", () -> rows(list) == 10);
        assertEquals("丰田汉兰达 自动挡", rowText(list, 0, R.id.item_car_title));
        assertEquals("本田奥德赛 自动挡", rowText(list, 1, R.id.item_car_title));
    }

    @Test
    public void loadMoreReachesTheLastPageAndHidesTheFooter() {
        TrafficActivity traffic = openRental();
        XListView list = traffic.findViewById(R.id.zuche_xlistview);
        TextView footer = traffic.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The footer loads the next page: 10 + 2 = 12 rows, and the footer then hides because no
        // pages are left.
        waitFor("the second page", () -> rows(list) == 12);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void transferFormOffersSeatingsThenTheBrandsAndPricesOfOne() {
        TrafficActivity traffic = open(TrafficActivity.class, null);
        traffic.findViewById(R.id.btn_add).performClick();
        // With no seating chosen, adding is refused, and so is choosing a brand.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        traffic.findViewById(R.id.brand).performClick();
        assertEquals("请选择车型后再选择品牌", ShadowToast.getTextOfLatestToast());

        // The seatings arrive asynchronously, so the test clicks again until a choice dialog
        // opens.
        waitFor("the seatings", () -> {
            traffic.findViewById(R.id.chexing).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        assertEquals("[5座, 7座, 11座, 19座]", choices().toString());
        choose(1);
        assertEquals("7座", text(traffic, R.id.chexing));

        // Kept so the wait below can tell the brand dialog apart from the seating dialog.
        Dialog seatings = ShadowDialog.getLatestDialog();
        traffic.findViewById(R.id.brand).performClick();
        waitFor("the brands of 7 seats", () -> ShadowDialog.getLatestDialog() != seatings);
        assertEquals("[别克GL8 (200) , 本田奥德赛 (220) ]", choices().toString());
        choose(1);
        assertEquals("220", text(traffic, R.id.price));
        traffic.findViewById(R.id.btn_add).performClick();
        // Expected total: 220 × 2 = 440.0.
        assertEquals("2", text(traffic, R.id.shooping_num));
        assertEquals("￥440.0", text(traffic, R.id.total_money));
    }

    @Test
    public void carTakenOffTheShelfCannotBeOrdered() {
        // Car 12 is expected to be off the shelf, so its order button reads 已下架.
        CarDetailActivity car = open(CarDetailActivity.class, TestSupport.intent(CarDetailActivity.class, "id", "12",
                "type", "1"));
        waitFor("the car", () -> "本田CR-V 自动挡".equals(text(car, R.id.head_title)));
        assertEquals("已下架", text(car, R.id.order_car));
        car.findViewById(R.id.order_car).performClick();
        TestSupport.advance(500);
        // Clicking the disabled order button starts no activity.
        assertNull(nextStarted());
    }

    // 打开交通页并切到租车，等第一页
    private static TrafficActivity openRental() {
        TrafficActivity traffic = open(TrafficActivity.class, null);
        traffic.findViewById(R.id.select_zuche).performClick();
        XListView list = traffic.findViewById(R.id.zuche_xlistview);
        // The rental tab loads its first page asynchronously; 10 rows is a full page.
        waitFor("the rental cars", () -> rows(list) == 10);
        return traffic;
    }

    private static List<String> choices() {
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Uses each adapter item's string form, so the list compares against the visible
            // labels.
            out.add(String.valueOf(options.getAdapter().getItem(i)));
        }
        return out;
    }

    private static void choose(int position) {
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A row view is built for the click so that listeners that read the view receive one.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }
}
