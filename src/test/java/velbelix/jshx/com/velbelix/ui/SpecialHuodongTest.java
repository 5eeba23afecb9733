/*
 * Robolectric tests that drive the special-offer screens against the stub server's Store. Each
 * test opens a screen, waits for its asynchronous data to appear, and then clicks a row, the
 * load-more footer or a button. A click does not open the next screen by itself: the test takes
 * the started intent from nextStarted, checks where it points and what extras it carries, and
 * opens that screen with open when it needs to go further.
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
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.ui.fragment.HuoDongListFragment;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Special activities: the offers list with its pages, an offer's detail up to its order form (ordering is in
 * BookingTest), an offer taken off sale, and the activity news tab of 当季热门.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialHuodongTest extends AppTestBase {

    @Before
    public void setUp() {
        // Each test starts from the Store's reset state, so its results do not depend on what
        // earlier tests changed.
        Store.reset();
    }

    // 特色活动的测试
    @Test
    public void pageThroughOffersAndOpenOneUpToItsOrderForm() {
        SpecialHuodongActivity list = open(SpecialHuodongActivity.class, null);
        XListView listView = list.findViewById(R.id.xlistview);
        // A full first page holds 10 offers.
        waitFor("the first page of offers", () -> rows(listView) == 10);
        TextView more = listView.findViewById(R.id.xlistview_footer_hint_textview);
        more.performClick();
        // 14 rows means the second page brought 4, fewer than a full page of 10, and the next line
        // expects the load-more footer to be hidden at that point.
        waitFor("the last page", () -> rows(listView) == 14);
        assertEquals(View.GONE, more.getVisibility());

        // Position 1 with child 1 is the row whose offer the order intent below carries as id "1".
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent detailIntent = nextStarted();
        assertEquals(SpecialHuodongDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The click only recorded the intent, so the detail screen is opened here from that same
        // intent.
        SpecialHuodongDetailActivity detail = open(SpecialHuodongDetailActivity.class, detailIntent);
        // The original price is used as the sign that the offer's data has loaded.
        waitFor("the offer", () -> screenText(detail).contains("原价：￥238"));
        String shown = screenText(detail);
        // The screen text is passed as the message, so a failure shows what was actually
        // displayed.
        assertTrue(shown, shown.contains("花果山一日游特惠") && shown.contains("￥168") && shown.contains("销量：320"));

        detail.findViewById(R.id.order).performClick();
        Intent order = nextStarted();
        assertEquals(OrderSpecialHuoDongActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("id"));
        // Extras are strings; the price matches the ￥168 sale price shown on the detail screen.
        assertEquals("168", order.getStringExtra("price"));
        assertEquals("花果山一日游特惠", order.getStringExtra("name"));
    }

    @Test
    public void anOfferTakenOffSaleCannotBeOrdered() {
        // The detail screen is opened straight from an intent carrying id "14", without going
        // through the list.
        SpecialHuodongDetailActivity detail = open(SpecialHuodongDetailActivity.class,
                TestSupport.intent(SpecialHuodongDetailActivity.class, "id", "14"));
        TextView order = detail.findViewById(R.id.order);
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitFor("the offer's state", () -> "已下架".contentEquals(order.getText()));
        order.performClick();
        // A null from nextStarted means clicking the off-sale button started no activity.
        assertNull(nextStarted());
    }

    @Test
    public void activityNewsPagesAndOpensAsAnArticle() {
        DJRMActivity djrm = open(DJRMActivity.class, null);
        XListView news = TestSupport.fragment(djrm, HuoDongListFragment.class).xListView;
        waitFor("the first page of activity news", () -> rows(news) == 10);
        // Title, place and date range of the first news item appear on consecutive lines of the
        // screen text.
        assertTrue(screenText(djrm).contains("花果山西游文化节\n花果山景区\n2024-06-01-2024-06-10"));
        news.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        // 13 rows means the second page added 3 items to the first 10.
        waitFor("the last page", () -> rows(news) == 13);

        news.performItemClick(news.getChildAt(3), 3, 3);
        Intent article = nextStarted();
        assertEquals(TravelDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("id"));
        // The article opens in the general TravelDetailActivity, which is told which detail URL to
        // load.
        assertEquals(LYGApiUri.URL_HUODONG_DETAIL, article.getStringExtra("url"));
        TravelDetailActivity page = open(TravelDetailActivity.class, article);
        waitFor("the activity's article", () -> screenText(page).contains("海州古城庙会"));
    }
}
