/*
 * Browses the entertainment screens against the stub server, from the venue list down to the
 * intent each ticket screen starts for OrderEventTicketActivity. The list is checked through its
 * category, area, sort and distance dropdowns and its paging. Off-sale packages, an offline venue,
 * a venue's ticket list and the special-sale ticket are covered too. Screens are opened one by one
 * with the intent the previous screen started, so each step checks the extras handed on. No login
 * is done, so only browsing and the on-sale checks are covered.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.pick;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.started;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Entertainment and events: the venue list and its filters, the venue detail with its ticket packages, the
 * ticket screens and the special-sale ticket screen, each up to the order form it opens (ordering is in BookingTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest extends AppTestBase {

    @Before
    public void setUp() {
        // Only the stub data needs resetting; these screens are browsed without a login.
        Store.reset();
    }

    // 娱乐与活动的测试
    @Test
    public void filterVenuesAndOpenAPackageUpToItsOrderForm() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = list.findViewById(R.id.entertainment_xlistview);
        // The first page holds 10 venues; a more-venues footer stays until the last page.
        waitFor("the first page of venues", () -> rows(listView) == 10);

        // pick opens the dropdown under the given header and taps the row with that label in the
        // given list.
        pick(list, R.id.rl_select1, R.id.listView, "KTV");
        // Three of the stub venues are KTVs, so the refreshed list must shrink to three rows whose
        // titles each contain "KTV".
        waitFor("the KTV venues", () -> rows(listView) == 3);
        for (String name : names(listView).split(",")) {
            assertTrue(name, name.contains("KTV"));
        }
        // Tapping a venue starts EventDetailActivity; the test reads that intent rather than
        // letting it run.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent detailIntent = nextStarted();
        assertEquals(EventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        EventDetailActivity detail = open(EventDetailActivity.class, detailIntent);
        ListView packages = detail.findViewById(R.id.order_listView);
        // The venue name and its two packages are waited for together, since either may be drawn
        // first.
        waitFor("the venue and its packages", () -> screenText(detail).contains("欢唱KTV新浦店")
                && packages.getChildCount() == 2);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        Intent ticketIntent = nextStarted();
        assertEquals(EventTicketActivity.class.getName(), ticketIntent.getComponent().getClassName());

        EventTicketActivity ticket = open(EventTicketActivity.class, ticketIntent);
        // The package's validity range is shown only after its detail has loaded, and the order
        // button is tapped only after that.
        waitFor("the package's details", () -> screenText(ticket).contains("2024-05-01~2025-12-31"));
        ticket.findViewById(R.id.ticket).performClick();
        Intent order = started(OrderEventTicketActivity.class);
        // The first package of the KTV venue is ticket 8001, ordered as a normal sale (type "1").
        assertEquals("8001", order.getStringExtra("ticketid"));
        assertEquals("欢唱KTV新浦店", order.getStringExtra("casinoname"));
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void theCategoryDropdownOpensBeforeTheCategoriesCome() {
        EntertainmentActivity list;
        // 拿住 Store 的锁，服务器先不回答（它在这把锁下作答）：类别还没到时点开类别下拉
        synchronized (Store.class) {
            list = open(EntertainmentActivity.class, null);
            list.findViewById(R.id.rl_select1).performClick();
        }
        // After the lock is released, a second tap must still work, and the category filter must
        // behave as usual.
        list.findViewById(R.id.rl_select1).performClick();
        XListView listView = list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues", () -> rows(listView) == 10);
        pick(list, R.id.rl_select1, R.id.listView, "KTV");
        waitFor("the KTV venues", () -> rows(listView) == 3);
    }

    @Test
    public void sortAreaAndDistanceFiltersCombineWithTheCategory() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues", () -> rows(listView) == 10);

        // Sorting by price puts the three cheapest venues first; only the start is compared
        // because the first page holds ten names.
        pick(list, R.id.rl_select3, R.id.listView, "价格");
        waitFor("the venues by price", () -> names(listView).startsWith("老街清吧,灌云星光KTV,连岛海边酒吧"));
        pick(list, R.id.rl_select2, R.id.listView, "海州区");
        // The area filter keeps the sort, so 海州区's four venues come back in price order.
        waitFor("the venues of 海州区 by price", () -> names(listView).equals("苍梧汗蒸馆,欢唱KTV新浦店,海州古城戏院,花果山欢乐谷"));
        // 选距离时清掉区域：1 公里内只有新浦店
        pick(list, R.id.rl_select2, R.id.listView2, "1km");
        waitFor("the venues within 1 km", () -> names(listView).equals("欢唱KTV新浦店"));
        pick(list, R.id.rl_select1, R.id.listView, "酒吧");
        // An empty result draws no rows to wait for, so the test waits for the pull-down header to
        // go idle instead.
        waitFor("the refresh to end", () -> !refreshing(listView));
        // No bar lies within 1 km in the stub data, so category plus distance leaves the list
        // empty.
        assertEquals("", names(listView));
    }

    @Test
    public void moreVenuesLoadUntilTheLastPage() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues", () -> rows(listView) == 10);
        // The footer hint is visible while more pages remain.
        TextView more = listView.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // Twelve venues in all: the second page adds two and is the last, so the footer hides.
        waitFor("the second page", () -> rows(listView) == 12);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aPackageTakenOffSaleCannotBeBooked() {
        // Venue 4004's second package is off sale in the stub data.
        EventDetailActivity detail = open(EventDetailActivity.class,
                TestSupport.intent(EventDetailActivity.class, "id", "4004"));
        ListView packages = detail.findViewById(R.id.order_listView);
        waitFor("the packages", () -> packages.getChildCount() == 2);
        // 第二个套餐（夜场票）已下架：上架检查不通过，提示并关闭
        packages.getChildAt(1).findViewById(R.id.item_order).performClick();
        TestSupport.waitToast("该产品已下架,不能购买");
        // The refusal closes the detail screen, and no order form is started.
        assertTrue(detail.isFinishing());
        assertNull(nextStarted());

        // The same off-sale package opened directly: its button reads "已下架" and a tap on it starts
        // nothing.
        EventTicketActivity ticket = open(EventTicketActivity.class,
                TestSupport.intent(EventTicketActivity.class, "id", "8007",
                "title", "欢乐谷夜场票", "title2", "花果山欢乐谷", "type", "3", "price", "80"));
        TextView button = ticket.findViewById(R.id.ticket);
        waitFor("the package's state", () -> "已下架".contentEquals(button.getText()));
        button.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void venueOpenedOfflineAnswersTapsWithoutItsDetail() {
        // 无网络时不请求场馆详情与收藏状态，套餐照常加载
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventDetailActivity detail = open(EventDetailActivity.class,
                TestSupport.intent(EventDetailActivity.class, "id", "4001"));
        ListView packages = detail.findViewById(R.id.order_listView);
        waitFor("the packages", () -> packages.getChildCount() == 2);
        detail.findViewById(R.id.head_add).performClick();
        detail.findViewById(R.id.nearby_layout).performClick();
        assertNull(nextStarted());

        // Packages still load offline, and both the row tap and the row's order button pass ticket
        // 8001 on.
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        assertEquals("8001", started(EventTicketActivity.class).getStringExtra("id"));
        packages.getChildAt(0).findViewById(R.id.item_order).performClick();
        assertEquals("8001", started(OrderEventTicketActivity.class).getStringExtra("ticketid"));
    }

    @Test
    public void theTicketListOfAVenueOrdersTheTappedTicket() {
        EventTicketListActivity list = open(EventTicketListActivity.class,
                TestSupport.intent(EventTicketListActivity.class,
                "id", "4002", "casinoname", "东海温泉会馆"));
        XListView listView = list.findViewById(R.id.ticket_xlistview);
        waitFor("the venue's tickets", () -> screenText(list).contains("温泉双人套票"));
        // The list shows each ticket's original price next to its sale price.
        assertTrue(screenText(list).contains("原价:￥"));

        // The third row is ticket 8004; the venue name from the intent is passed on as casinoname.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        Intent order = started(OrderEventTicketActivity.class);
        assertEquals("8004", order.getStringExtra("ticketid"));
        assertEquals("东海温泉会馆", order.getStringExtra("casinoname"));
    }

    @Test
    public void aSaleTicketCarriesItsSaleIdAndPriceToTheOrder() {
        YuleTicketDetailActivity ticket = open(YuleTicketDetailActivity.class,
                TestSupport.intent(YuleTicketDetailActivity.class,
                "id", "8001", "id2", "4001", "name", "欢唱小包三小时特价", "name2", "欢唱KTV新浦店", "price", "58", "temaiId", "16"));
        // The validity range appears once the sale ticket's detail has loaded.
        waitFor("the ticket's details", () -> screenText(ticket).contains("2024-05-01至2025-12-31"));
        ticket.findViewById(R.id.ticket).performClick();
        Intent order = started(OrderEventTicketActivity.class);
        // A special-sale order is type "2", and temaiId is handed on as limitSaleID with the sale
        // price.
        assertEquals("2", order.getStringExtra("type"));
        assertEquals("16", order.getStringExtra("limitSaleID"));
        assertEquals("58", order.getStringExtra("price"));
        assertEquals("欢唱KTV新浦店", order.getStringExtra("casinoname"));
    }

    /**
     * Joins the drawn rows' titles with commas; with no rows the result is "", which the filter
     * test compares against.
     */
    private static String names(XListView listView) {
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < rows(listView); k++) {
            out.append(k == 0 ? "" : ",").append(rowText(listView, k, R.id.item_event_title));
        }
        return out.toString();
    }

    /**
     * The header shows "下拉刷新" only when idle, so any other text means a refresh is still running.
     */
    private static boolean refreshing(XListView listView) {
        return !"下拉刷新".contentEquals(((TextView) listView.findViewById(R.id.xlistview_header_hint_textview)).getText());
    }
}
