package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.CommentListActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 25, reading comments: the comment rows of the detail screens and the full paged comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
    }

    @Test
    public void commentsOfASpotReadToTheLastPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class);
        intent.putExtra("scenicid", "1");
        intent.putExtra("type", "3");
        ScenicDetailActivity spot = open(ScenicDetailActivity.class, intent);
        ListView rows = spot.findViewById(R.id.pl_lv);
        waitFor("the comments", () -> rows.getAdapter().getCount() == 13);
        assertEquals("2024-03-13 12:24", text(rows.getAdapter().getView(0, null, rows), R.id.date));

        spot.findViewById(R.id.rl_more).performClick();
        Intent more = nextStarted();
        assertEquals("1", more.getStringExtra("objectId"));
        assertEquals("0", more.getStringExtra("module"));
        CommentListActivity list = open(CommentListActivity.class, more);
        XListView lv = list.findViewById(R.id.guide_xlistview);
        waitFor("the first page", () -> rows(lv) == 10);
        View newest = row(lv, 0);
        assertEquals("风景很好，值得一去。", text(newest, R.id.content));
        assertEquals(1, ((GridView) newest.findViewById(R.id.gv)).getAdapter().getCount());
        footer(lv).performClick();
        waitFor("the last page", () -> rows(lv) == 13);
        assertEquals("2024-03-01 10:00", text(row(lv, 12), R.id.date));
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    @Test
    public void eachObjectShowsOnlyItsOwnCommentsOrNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
        intent.putExtra("id", "2");
        HotelDetailActivity hotel = open(HotelDetailActivity.class, intent);
        ListView rows = hotel.findViewById(R.id.pl_lv);
        waitFor("the hotel's comments", () -> rows.getAdapter().getCount() == 3);

        CommentListActivity none = openList("13", "4");
        XListView lv = none.findViewById(R.id.guide_xlistview);
        waitFor("the refresh to end", () -> "下拉刷新".equals(text(lv.getAdapter().getView(0, null, lv),
                R.id.xlistview_header_hint_textview)));
        assertEquals(0, rows(lv));
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    // ---- helpers ----

    private static CommentListActivity openList(String objectId, String module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("objectId", objectId);
        intent.putExtra("module", module);
        return open(CommentListActivity.class, intent);
    }

    private static int rows(XListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(XListView lv, int k) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(k, null, lv);
    }

    private static TextView footer(XListView lv) {
        ListAdapter adapter = lv.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_hint_textview);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
