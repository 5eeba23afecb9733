package velbelix.jshx.com.velbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.TestSupport;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 17, guides (browsing): the guide list with its pages, a guide's detail up to the booking screen, and an
 * off-shelf guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        TestSupport.server();
        while (nextStarted() != null) {
            // 清掉上一个测试留下的跳转
        }
    }

    @Test
    public void pageThroughGuidesOpenOneAndBookHim() {
        GuideListActivity list = open(GuideListActivity.class, null);
        XListView listView = (XListView) list.findViewById(R.id.guide_xlistview);
        waitFor("the first page of guides", () -> rows(listView) == 10);
        TextView more = (TextView) listView.findViewById(R.id.xlistview_footer_hint_textview);
        more.performClick();
        waitFor("the last page", () -> rows(listView) == 12);
        assertEquals(View.GONE, more.getVisibility());

        listView.performItemClick(listView.getChildAt(2), 2, 2);
        Intent detailIntent = nextStarted();
        assertEquals(GuideDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        GuideDetailActivity detail = open(GuideDetailActivity.class, detailIntent);
        waitFor("the guide", () -> screenText(detail).contains("李云飞"));
        String shown = screenText(detail);
        assertTrue(shown, shown.contains("350元/天") && shown.contains("75人已订购"));

        detail.findViewById(R.id.order).performClick();
        final Intent[] order = new Intent[1];
        waitFor("the booking screen", () -> (order[0] = nextStarted()) != null);
        assertEquals(OrderGuideActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals("2", order[0].getStringExtra("id"));
        assertEquals("350", order[0].getStringExtra("price"));
        assertEquals("李云飞", order[0].getStringExtra("name"));
        assertEquals("1", order[0].getStringExtra("type"));
    }

    @Test
    public void anOffShelfGuideCannotBeBooked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class);
        intent.putExtra("id", "12");
        GuideDetailActivity detail = open(GuideDetailActivity.class, intent);
        TextView order = (TextView) detail.findViewById(R.id.order);
        waitFor("the guide's state", () -> "已下架".contentEquals(order.getText()));
        order.performClick();
        assertNull(nextStarted());
    }

    private static int rows(XListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
    }
}
