package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.modle.Event;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 13, entertainment and events: the venue list and its filters, the venue detail with its ticket packages,
 * the ticket screens, and the special-sale ticket and room screens, each up to the order screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

    @Before
    public void setUp() {
        TestSupport.server();
        while (nextStarted() != null) {
            // 清掉上一个测试留下的跳转
        }
    }

    @Test
    public void filterVenuesOpenOneAndBookAPackage() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = (XListView) list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues and the categories", () -> venues(listView).size() == 10
                && categories(list) > 0);

        pick(list, R.id.rl_select1, "KTV");
        waitFor("the KTV venues", () -> venues(listView).size() == 3);
        for (Event venue : venues(listView)) {
            assertTrue(venue.getName(), venue.getName().contains("KTV"));
        }
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent detailIntent = nextStarted();
        assertEquals(EventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        EventDetailActivity detail = open(EventDetailActivity.class, detailIntent);
        ListView packages = (ListView) detail.findViewById(R.id.order_listView);
        waitFor("the venue and its packages", () -> screenText(detail).contains("欢唱KTV新浦店")
                && packages.getChildCount() == 2);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        Intent ticketIntent = nextStarted();
        assertEquals(EventTicketActivity.class.getName(), ticketIntent.getComponent().getClassName());

        EventTicketActivity ticket = open(EventTicketActivity.class, ticketIntent);
        waitFor("the package's details", () -> screenText(ticket).contains("2024-05-01~2025-12-31"));
        ticket.findViewById(R.id.ticket).performClick();
        Intent order = waitForStart(OrderEventTicketActivity.class);
        assertEquals("1", order.getStringExtra("ticketid"));
        assertEquals("欢唱KTV新浦店", order.getStringExtra("casinoname"));
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void sortAreaAndDistanceFiltersCombineWithTheCategory() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = (XListView) list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues", () -> venues(listView).size() == 10);

        pick(list, R.id.rl_select3, "价格");
        waitFor("the venues by price", () -> names(listView).startsWith("老街清吧,灌云星光KTV,连岛海边酒吧"));
        pick(list, R.id.rl_select2, "海州区");
        waitFor("the venues of 海州区 by price", () -> names(listView).equals("苍梧汗蒸馆,欢唱KTV新浦店,海州古城戏院,花果山欢乐谷"));
        // 选距离时清掉区域：1 公里内只有新浦店
        pick(list, R.id.rl_select2, "1km");
        waitFor("the venues within 1 km", () -> names(listView).equals("欢唱KTV新浦店"));
        pick(list, R.id.rl_select1, "酒吧");
        waitFor("the refresh to end", () -> !refreshing(listView));
        assertEquals("", names(listView));
    }

    @Test
    public void moreVenuesLoadUntilTheLastPage() {
        EntertainmentActivity list = open(EntertainmentActivity.class, null);
        XListView listView = (XListView) list.findViewById(R.id.entertainment_xlistview);
        waitFor("the first page of venues", () -> venues(listView).size() == 10);
        TextView more = (TextView) listView.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        waitFor("the second page", () -> venues(listView).size() == 12);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aPackageTakenOffSaleCannotBeBooked() {
        EventDetailActivity detail = open(EventDetailActivity.class, extras(EventDetailActivity.class, "id", "4"));
        ListView packages = (ListView) detail.findViewById(R.id.order_listView);
        waitFor("the packages", () -> packages.getChildCount() == 2);
        // 第二个套餐（夜场票）已下架：上架检查不通过，提示并关闭
        packages.getChildAt(1).findViewById(R.id.item_order).performClick();
        waitFor("the refusal", () -> "该产品已下架,不能购买".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        assertNull(nextStarted());

        EventTicketActivity ticket = open(EventTicketActivity.class, extras(EventTicketActivity.class, "id", "7",
                "title", "欢乐谷夜场票", "title2", "花果山欢乐谷", "type", "3", "price", "80"));
        TextView button = (TextView) ticket.findViewById(R.id.ticket);
        waitFor("the package's state", () -> "已下架".contentEquals(button.getText()));
        button.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void theTicketListOfAVenueOrdersTheTappedTicket() {
        EventTicketListActivity list = open(EventTicketListActivity.class, extras(EventTicketListActivity.class,
                "id", "2", "casinoname", "东海温泉会馆"));
        XListView listView = (XListView) list.findViewById(R.id.ticket_xlistview);
        waitFor("the venue's tickets", () -> screenText(list).contains("温泉双人套票"));
        assertTrue(screenText(list).contains("原价:￥"));

        listView.performItemClick(listView.getChildAt(2), 2, 2);
        Intent order = waitForStart(OrderEventTicketActivity.class);
        assertEquals("4", order.getStringExtra("ticketid"));
        assertEquals("东海温泉会馆", order.getStringExtra("casinoname"));
    }

    @Test
    public void aSaleTicketCarriesItsSaleIdAndPriceToTheOrder() {
        YuleTicketDetailActivity ticket = open(YuleTicketDetailActivity.class, extras(YuleTicketDetailActivity.class,
                "id", "1", "id2", "1", "name", "欢唱小包三小时特价", "name2", "欢唱KTV新浦店", "price", "58", "temaiId", "16"));
        waitFor("the ticket's details", () -> screenText(ticket).contains("2024-05-01至2025-12-31"));
        ticket.findViewById(R.id.ticket).performClick();
        Intent order = waitForStart(OrderEventTicketActivity.class);
        assertEquals("2", order.getStringExtra("type"));
        assertEquals("16", order.getStringExtra("limitSaleID"));
        assertEquals("58", order.getStringExtra("price"));
        assertEquals("欢唱KTV新浦店", order.getStringExtra("casinoname"));
    }

    @Test
    public void aRoomIsBookedWhileOnSaleAndRefusedWhenSoldOut() {
        HotelTicketActivity room = open(HotelTicketActivity.class, extras(HotelTicketActivity.class, "type", "1",
                "id", "1", "id2", "2", "title", "海景大床房", "title2", "连岛海景度假酒店", "price", "458"));
        waitFor("the room's facilities", () -> screenText(room).contains("空调、电视、吹风机"));
        room.findViewById(R.id.ticket).performClick();
        Intent order = waitForStart(OrderHotelActivity.class);
        assertEquals("1", order.getStringExtra("type"));
        assertEquals("2", order.getStringExtra("hotelId"));
        assertEquals("1", order.getStringExtra("roomTypeId"));
        assertEquals("458", order.getStringExtra("price"));

        // 行政套房没有库存
        HotelTicketActivity soldOut = open(HotelTicketActivity.class, extras(HotelTicketActivity.class, "type", "1",
                "id", "4", "id2", "1", "title", "行政套房", "title2", "连云港花果山大酒店", "price", "1280"));
        waitFor("the room", () -> screenText(soldOut).contains("行政套房"));
        soldOut.findViewById(R.id.ticket).performClick();
        waitFor("the refusal", () -> "该产品已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void aSaleRoomSendsItsSaleIdToTheOnSaleCheckAndTheOrder() {
        Intent sale = extras(HotelTicketDetailActivity.class, "id", "1", "id2", "2", "name", "海景大床房",
                "name2", "连岛海景度假酒店", "price", "299", "temaiId", "15");
        HotelTicketDetailActivity room = open(HotelTicketDetailActivity.class, sale);
        waitFor("the room's facilities", () -> screenText(room).contains("空调、电视、吹风机"));
        room.findViewById(R.id.ticket).performClick();
        Intent order = waitForStart(OrderHotelActivity.class);
        assertEquals("2", order.getStringExtra("type"));
        assertEquals("15", order.getStringExtra("limitSaleID"));
        assertEquals("299", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("roomTypeId"));

        // 特价的 14 间已被别人订完：房型本身还有房，但上架检查按特价判断为售罄
        JsonObject taken = new JsonObject();
        taken.addProperty("userid", "2");
        taken.addProperty("module", "4");
        taken.addProperty("state", "15");
        taken.addProperty("num", "14");
        taken.addProperty("limitKey", "sale:15");
        Store.add("orders", taken);
        try {
            HotelTicketDetailActivity again = open(HotelTicketDetailActivity.class, sale);
            waitFor("the room's facilities", () -> screenText(again).contains("空调、电视、吹风机"));
            again.findViewById(R.id.ticket).performClick();
            waitFor("the refusal", () -> "该产品已下架,不能购买".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(again.isFinishing());
            assertNull(nextStarted());
        } finally {
            Store.records("orders").remove(taken);
        }
    }

    // ---- helpers ----

    private static Intent extras(Class<?> screen, String... pairs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    private static Intent waitForStart(Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitFor("the start of " + screen.getSimpleName(), () -> (started[0] = nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    // 点开筛选头，在下拉列表里点选一项
    private static void pick(Activity activity, int header, String entry) {
        activity.findViewById(header).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        for (int listId : new int[]{R.id.listView, R.id.listView2}) {
            ListView list = (ListView) popup.getContentView().findViewById(listId);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (entry.contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) {
                    row.findViewById(R.id.layout_container).performClick();
                    assertFalse(popup.isShowing());
                    return;
                }
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @SuppressWarnings("unchecked")
    private static List<Event> venues(XListView listView) {
        ListAdapter adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        List<Event> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add((Event) adapter.getItem(i));
        }
        return out;
    }

    private static String names(XListView listView) {
        StringBuilder out = new StringBuilder();
        for (Event venue : venues(listView)) {
            out.append(out.length() == 0 ? "" : ",").append(venue.getName());
        }
        return out.toString();
    }

    // 类别下拉的条目数（类别回复到达后才有）
    private static int categories(EntertainmentActivity list) {
        try {
            Field field = EntertainmentActivity.class.getDeclaredField("dataList1");
            field.setAccessible(true);
            return ((List<?>) field.get(list)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean refreshing(XListView listView) {
        return !"下拉刷新".contentEquals(((TextView) listView.findViewById(R.id.xlistview_header_hint_textview)).getText());
    }
}
