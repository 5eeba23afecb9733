/*
 * Tests the hotel browsing screens against the stub server. The list's three filter dropdowns,
 * picked through pick, are expected to combine and to reload from the first page. The tests check
 * the row count, order and footer visibility after each reload. Each detail or room screen is
 * opened with the extras the list or detail would pass. The tests then check the extras each
 * screen forwards to OrderHotelActivity or returns to its caller. The stub store is reset before
 * each test, and openList returns only once the first page of 10 rows has loaded.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.footer;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.pick;
import static velbelix.jshx.com.velbelix.TestSupport.row;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.started;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.HomeRoutes;
import stubserver.Reply;
import stubserver.Store;
import stubserver.StubServer;
import velbelix.jshx.com.velbelix.ui.ChooseHotelTypeActivity;
import velbelix.jshx.com.velbelix.ui.HotelActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.OrderHotelActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Hotels (browsing): the list with its category, district and sort filters, the detail with its room
 * types, the room-type chooser, and the room and special-sale room screens up to the booking form (booking itself is
 * in BookingTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 酒店的测试
    @Test
    public void hotelFoundByDistrictAndPriceThenItsRoomOpensTheBookingForm() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select2, R.id.listView, "海州区");
        // 海州区 has 4 hotels, all fitting on one page.
        waitFor("the hotels of 海州区", () -> rows(lv) == 4);
        pick(list, R.id.rl_select3, R.id.listView, "价格");
        // Sorting by 价格 is expected to put the cheapest first. So the 368 hotel ends up last, at
        // index 3.
        waitFor("the cheapest first", () -> "海州古城客栈".equals(rowText(lv, 0, R.id.item_hotel_title)));
        assertEquals("连云港花果山大酒店", rowText(lv, 3, R.id.item_hotel_title));
        assertEquals("￥ 368起", rowText(lv, 3, R.id.item_hotel_price));
        assertEquals("0.8km", rowText(lv, 3, R.id.item_hotel_distance));

        // The click position runs one ahead of rowText's index. Position 4 is the row read at
        // index 3 above, and the detail must then show that hotel.
        lv.performItemClick(null, 4, 4);
        HotelDetailActivity detail = open(HotelDetailActivity.class, nextStarted());
        waitFor("the detail", () -> "连云港花果山大酒店".equals(text(detail, R.id.hotel_name)));
        assertEquals("星级酒店", text(detail, R.id.type_tv));
        ListView rooms = detail.findViewById(R.id.room_listview);
        waitFor("the room types", () -> rooms.getAdapter().getCount() == 2);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("40㎡  大床  双早", text(room, R.id.item_room_summary));
        // Booking a room type from the detail must send the hotel id 2001 and the room type id 3,
        // with its name and price, to the booking form.
        room.findViewById(R.id.item_order).performClick();
        Intent order = started(OrderHotelActivity.class);
        assertEquals("2001", order.getStringExtra("hotelId"));
        assertEquals("3", order.getStringExtra("roomTypeId"));
        assertEquals("豪华大床房", order.getStringExtra("roomName"));
        assertEquals("368", order.getStringExtra("price"));
    }

    @Test
    public void listPagesInDistanceOrderToTheLastPage() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select3, R.id.listView, "距离");
        waitFor("the nearest first", () -> "新浦商务酒店".equals(rowText(lv, 0, R.id.item_hotel_title)));
        // A full first page of 10 rows leaves the footer visible for loading more.
        assertTrue(footerShown(lv));
        footer(lv).performClick();
        // The second page brings 3 rows, so 10 + 3 = 13. A page shorter than 10 hides the footer,
        // and no third page is offered.
        waitFor("the second page", () -> rows(lv) == 13);
        assertEquals("灌南二郎神客栈", rowText(lv, 12, R.id.item_hotel_title));
        assertFalse("no third page", footerShown(lv));
    }

    @Test
    public void loadMoreThatFailedAsksForTheSamePageAgain() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        // 服务器替身对下一次酒店列表请求答错，之后照常作答
        StubServer.register("FY00001", request -> {
            // The replacement handler restores the normal routes before answering not-found. So
            // only the next FY00001 request fails and the retry below gets a normal answer.
            HomeRoutes.register();
            return Reply.notFound();
        });
        footer(lv).performClick();
        // After the failure the footer goes back to 加载更多 and the list stays at 10 rows.
        waitFor("the failed load", () -> "加载更多".equals(footer(lv).getText().toString()));
        assertEquals(10, rows(lv));
        // The retry must ask for the same second page, not skip it: 10 + 3 = 13 again.
        footer(lv).performClick();
        waitFor("the second page", () -> rows(lv) == 13);
    }

    @Test
    public void categoryFilterComesFromTheServerAndCanFindNothing() {
        HotelActivity list = openList();
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        pick(list, R.id.rl_select1, R.id.listView, "度假酒店");
        waitFor("the resort hotels", () -> rows(lv) == 3);
        pick(list, R.id.rl_select2, R.id.listView, "赣榆区");
        // With both filters set, no hotel matches, and the empty list also hides the footer.
        waitFor("no resort in 赣榆区", () -> rows(lv) == 0);
        assertFalse(footerShown(lv));
        pick(list, R.id.rl_select1, R.id.listView, "全部类别");
        // Going back to 全部类别 keeps the 赣榆区 filter, so 2 hotels remain.
        waitFor("every hotel of 赣榆区", () -> rows(lv) == 2);
    }

    @Test
    public void soldOutRoomCannotBeOpenedOrBooked() {
        HotelDetailActivity detail = open(HotelDetailActivity.class,
                TestSupport.intent(HotelDetailActivity.class, "id", "2001"));
        ListView rooms = detail.findViewById(R.id.room_listview);
        waitFor("the detail", () -> "连云港花果山大酒店".equals(text(detail, R.id.hotel_name)));
        waitFor("the room types", () -> rooms.getAdapter().getCount() == 2);
        View soldOut = rooms.getAdapter().getView(1, null, rooms);
        assertEquals("售罄", text(soldOut, R.id.item_room_state));
        // A sold-out row hides its order button, and tapping the row must start no activity.
        assertEquals(View.GONE, soldOut.findViewById(R.id.item_order).getVisibility());
        rooms.performItemClick(soldOut, 1, 1);
        assertNull(nextStarted());

        // The free room at position 0 opens HotelTicketActivity. Its room type id goes in "id" and
        // the hotel's id and name go in "id2" and "title2".
        rooms.performItemClick(null, 0, 0);
        Intent room = nextStarted();
        assertEquals(HotelTicketActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("3", room.getStringExtra("id"));
        assertEquals("2001", room.getStringExtra("id2"));
        assertEquals("连云港花果山大酒店", room.getStringExtra("title2"));
    }

    @Test
    public void roomTypeChooserReturnsTheTappedRoomAndSkipsTheSoldOutOne() {
        ChooseHotelTypeActivity chooser = open(ChooseHotelTypeActivity.class,
                TestSupport.intent(ChooseHotelTypeActivity.class, "hotelId", "2001", "roomTypeId", "4"));
        // The chooser is opened with roomTypeId 4, the sold-out 行政套房, so the free row starts
        // unchecked.
        XListView lv = chooser.findViewById(R.id.xlistview);
        waitFor("the room types", () -> rows(lv) == 2);
        View soldOut = row(lv, 1);
        assertEquals("行政套房", text(soldOut, R.id.item_room_name));
        assertEquals("售罄", text(soldOut, R.id.item_room_state));
        assertEquals(View.GONE, soldOut.findViewById(R.id.item_choose_type_checkbox).getVisibility());

        View free = row(lv, 0);
        View check = free.findViewById(R.id.item_choose_type_checkbox);
        assertEquals(View.VISIBLE, check.getVisibility());
        // The drawable's resource id is compared through the shadow because the checkbox state is
        // shown only by its background.
        assertEquals(R.drawable.uncheck, shadowOf(check.getBackground()).getCreatedFromResId());
        check.performClick();
        assertTrue(chooser.isFinishing());
        // Tapping the free row's checkbox finishes the chooser with result code 1 and the tapped
        // room's id, name and price.
        assertEquals(1, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("3", result.getStringExtra("roomTypeId"));
        assertEquals("豪华大床房", result.getStringExtra("roomName"));
        assertEquals("368", result.getStringExtra("price"));
    }

    @Test
    public void roomScreenOpensTheBookingFormAndRefusesASoldOutRoom() {
        HotelTicketActivity room = open(HotelTicketActivity.class, TestSupport.intent(HotelTicketActivity.class,
                "type", "1", "id", "1", "id2", "2002", "title", "海景大床房", "title2", "连岛海景度假酒店", "price", "458"));
        waitFor("the room's facilities", () -> screenText(room).contains("空调、电视、吹风机"));
        // The "type", "id" and "price" extras go to the booking form unchanged, and "id2" becomes
        // hotelId.
        room.findViewById(R.id.ticket).performClick();
        Intent order = started(OrderHotelActivity.class);
        assertEquals("1", order.getStringExtra("type"));
        assertEquals("2002", order.getStringExtra("hotelId"));
        assertEquals("1", order.getStringExtra("roomTypeId"));
        assertEquals("458", order.getStringExtra("price"));

        // 行政套房没有库存
        HotelTicketActivity soldOut = open(HotelTicketActivity.class, TestSupport.intent(HotelTicketActivity.class,
                "type", "1", "id", "4", "id2", "2001", "title", "行政套房", "title2", "连云港花果山大酒店", "price", "1280"));
        waitFor("the room", () -> screenText(soldOut).contains("行政套房"));
        // The sold-out room type 4 is refused with a toast instead of opening the booking form.
        soldOut.findViewById(R.id.ticket).performClick();
        TestSupport.waitToast("该产品已下架");
        assertNull(nextStarted());
    }

    @Test
    public void saleRoomSendsItsSaleIdToTheOrder() {
        Intent sale = TestSupport.intent(HotelTicketDetailActivity.class, "id", "1", "id2", "2002", "name", "海景大床房",
                "name2", "连岛海景度假酒店", "price", "299", "temaiId", "15");
        HotelTicketDetailActivity room = open(HotelTicketDetailActivity.class, sale);
        waitFor("the room's facilities", () -> screenText(room).contains("空调、电视、吹风机"));
        room.findViewById(R.id.ticket).performClick();
        Intent order = started(OrderHotelActivity.class);
        // The sale screen sets type "2" itself and forwards temaiId as limitSaleID, even though
        // its intent has no type extra.
        assertEquals("2", order.getStringExtra("type"));
        assertEquals("15", order.getStringExtra("limitSaleID"));
        assertEquals("299", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("roomTypeId"));
    }

    private HotelActivity openList() {
        HotelActivity list = open(HotelActivity.class, null);
        XListView lv = list.findViewById(R.id.hotel_xlistview);
        // Every test that uses the list needs this full first page of 10 rows before it filters,
        // sorts or pages.
        waitFor("the first page", () -> rows(lv) == 10);
        return list;
    }

    private static boolean footerShown(XListView lv) {
        return footer(lv).getVisibility() == View.VISIBLE;
    }
}
