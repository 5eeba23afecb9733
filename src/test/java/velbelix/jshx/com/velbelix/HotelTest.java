package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velbelix.jshx.com.velbelix.ui.ChooseHotelTypeActivity;
import velbelix.jshx.com.velbelix.ui.HotelActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketActivity;
import velbelix.jshx.com.velbelix.ui.OrderHotelActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 10, hotels (browsing): the list with its category, district and sort filters, the detail with its room
 * types, and the room-type chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void hotelFoundByDistrictAndPriceThenARoomBooked() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select2, "海州区");
        waitFor("the hotels of 海州区", () -> rows(lv) == 4);
        pick(list, R.id.rl_select3, "价格");
        waitFor("the cheapest first", () -> "海州古城客栈".equals(rowText(lv, 0, R.id.item_hotel_title)));
        assertEquals("连云港花果山大酒店", rowText(lv, 3, R.id.item_hotel_title));
        assertEquals("￥ 368起", rowText(lv, 3, R.id.item_hotel_price));
        assertEquals("0.8km", rowText(lv, 3, R.id.item_hotel_distance));

        lv.performItemClick(null, 4, 4);
        HotelDetailActivity detail = open(HotelDetailActivity.class, nextStarted());
        waitFor("the detail", () -> "连云港花果山大酒店".equals(text(detail, R.id.hotel_name)));
        assertEquals("星级酒店", text(detail, R.id.type_tv));
        ListView rooms = detail.findViewById(R.id.room_listview);
        waitFor("the room types", () -> rooms.getAdapter().getCount() == 2);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("40㎡  大床  双早", text(room, R.id.item_room_summary));
        room.findViewById(R.id.item_order).performClick();
        Intent[] order = new Intent[1];
        waitFor("the booking form", () -> (order[0] = nextStarted()) != null);
        assertEquals(OrderHotelActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals("1", order[0].getStringExtra("hotelId"));
        assertEquals("3", order[0].getStringExtra("roomTypeId"));
        assertEquals("豪华大床房", order[0].getStringExtra("roomName"));
        assertEquals("368", order[0].getStringExtra("price"));
    }

    @Test
    public void listPagesInDistanceOrderToTheLastPage() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select3, "距离");
        waitFor("the nearest first", () -> "新浦商务酒店".equals(rowText(lv, 0, R.id.item_hotel_title)));
        assertTrue(footerShown(lv));
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 13);
        assertEquals("灌南二郎神客栈", rowText(lv, 12, R.id.item_hotel_title));
        assertFalse("no third page", footerShown(lv));
    }

    @Test
    public void categoryFilterComesFromTheServerAndCanFindNothing() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select1, "度假酒店");
        waitFor("the resort hotels", () -> rows(lv) == 3);
        pick(list, R.id.rl_select2, "赣榆区");
        waitFor("no resort in 赣榆区", () -> rows(lv) == 0);
        assertFalse(footerShown(lv));
        pick(list, R.id.rl_select1, "全部类别");
        waitFor("every hotel of 赣榆区", () -> rows(lv) == 2);
    }

    @Test
    public void soldOutRoomCannotBeOpenedOrBooked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
        intent.putExtra("id", "1");
        HotelDetailActivity detail = open(HotelDetailActivity.class, intent);
        ListView rooms = detail.findViewById(R.id.room_listview);
        waitFor("the detail", () -> "连云港花果山大酒店".equals(text(detail, R.id.hotel_name)));
        waitFor("the room types", () -> rooms.getAdapter().getCount() == 2);
        View soldOut = rooms.getAdapter().getView(1, null, rooms);
        assertEquals("售罄", text(soldOut, R.id.item_room_state));
        assertEquals(View.GONE, soldOut.findViewById(R.id.item_order).getVisibility());
        rooms.performItemClick(soldOut, 1, 1);
        assertNull(nextStarted());

        rooms.performItemClick(null, 0, 0);
        Intent room = nextStarted();
        assertEquals(HotelTicketActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("3", room.getStringExtra("id"));
        assertEquals("1", room.getStringExtra("id2"));
        assertEquals("连云港花果山大酒店", room.getStringExtra("title2"));
    }

    @Test
    public void roomTypeChooserReturnsTheTappedRoomAndSkipsTheSoldOutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseHotelTypeActivity.class);
        intent.putExtra("hotelId", "1");
        intent.putExtra("roomTypeId", "4");
        ChooseHotelTypeActivity chooser = open(ChooseHotelTypeActivity.class, intent);
        XListView lv = chooser.findViewById(R.id.xlistview);
        waitFor("the room types", () -> rows(lv) == 2);
        View soldOut = row(lv, 1);
        assertEquals("行政套房", text(soldOut, R.id.item_room_name));
        assertEquals("售罄", text(soldOut, R.id.item_room_state));
        assertEquals(View.GONE, soldOut.findViewById(R.id.item_choose_type_checkbox).getVisibility());

        View free = row(lv, 0);
        View check = free.findViewById(R.id.item_choose_type_checkbox);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.uncheck, shadowOf(check.getBackground()).getCreatedFromResId());
        check.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(1, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("3", result.getStringExtra("roomTypeId"));
        assertEquals("豪华大床房", result.getStringExtra("roomName"));
        assertEquals("368", result.getStringExtra("price"));
    }

    // ---- helpers ----

    private HotelActivity openList() {
        HotelActivity list = open(HotelActivity.class, null);
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        waitFor("the first page", () -> rows(lv) == 10);
        return list;
    }

    // 点开筛选标签，在下拉列表里点选一项
    private static void pick(Activity screen, int tab, String name) {
        screen.findViewById(tab).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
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

    private static View row(XListView lv, int k) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(k, null, lv);
    }

    private static String rowText(XListView lv, int k, int id) {
        return rows(lv) > k ? text(row(lv, k), id) : "";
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
