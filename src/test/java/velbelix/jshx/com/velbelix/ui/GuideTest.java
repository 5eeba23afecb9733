/*
 * Pages through the guide list, opens one guide's detail and checks the extras its book button
 * hands to OrderGuideActivity. An off-shelf guide's button refuses to book. Every test starts from
 * reset stub data and needs no login.
 */
package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import velbelix.jshx.com.velbelix.AppTestBase;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Guides (browsing): the guide list with its pages, a guide's detail up to the booking form (booking is in
 * RouteGuideCarShopVisaOrderTest), and an off-shelf guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestBase {

    @Before
    public void setUp() {
        // Guides are browsed without a login, so only the stub data is reset.
        Store.reset();
    }

    // 导游的测试
    @Test
    public void pageThroughGuidesAndOpenOneUpToTheBookingForm() {
        GuideListActivity list = open(GuideListActivity.class, null);
        XListView listView = list.findViewById(R.id.guide_xlistview);
        // Ten guides on the first page; the footer loads the two left, and at 12 rows it hides.
        waitFor("the first page of guides", () -> rows(listView) == 10);
        TextView more = listView.findViewById(R.id.xlistview_footer_hint_textview);
        more.performClick();
        waitFor("the last page", () -> rows(listView) == 12);
        assertEquals(View.GONE, more.getVisibility());

        // The third row is guide 2, and its detail screen is opened with the intent the list
        // started.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        Intent detailIntent = nextStarted();
        assertEquals(GuideDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        GuideDetailActivity detail = open(GuideDetailActivity.class, detailIntent);
        waitFor("the guide", () -> screenText(detail).contains("李云飞"));
        String shown = screenText(detail);
        // The daily price and the booking count come from the guide's detail and are only on
        // screen after it loads.
        assertTrue(shown, shown.contains("350元/天") && shown.contains("75人已订购"));

        detail.findViewById(R.id.order).performClick();
        Intent order = TestSupport.started(OrderGuideActivity.class);
        // The book button hands on the guide's id, daily price and name as a normal booking, type
        // "1".
        assertEquals("2", order.getStringExtra("id"));
        assertEquals("350", order.getStringExtra("price"));
        assertEquals("李云飞", order.getStringExtra("name"));
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void anOffShelfGuideCannotBeBooked() {
        // Guide 12 is off the shelf in the stub data.
        GuideDetailActivity detail = open(GuideDetailActivity.class,
                TestSupport.intent(GuideDetailActivity.class, "id", "12"));
        TextView order = detail.findViewById(R.id.order);
        // The button's text turns to "已下架" once the guide's state has loaded; a tap after that
        // starts nothing.
        waitFor("the guide's state", () -> "已下架".contentEquals(order.getText()));
        order.performClick();
        assertNull(nextStarted());
    }
}
