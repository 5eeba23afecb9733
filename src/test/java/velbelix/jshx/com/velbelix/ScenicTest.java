/*
 * Drives the scenic-spot screens against the in-process server and checks what they show and
 * start. The list tests open the ticket list with a title, wait for the first page of ten rows,
 * then filter through `pick`, page with the footer, or refresh by pulling down. The detail tests
 * open a spot with an id and a `type` extra and check which guide and audio controls show. The
 * audio test registers a 3000 ms media item and captures the created player through the shadow
 * create listener, so playback can be stepped with `TestSupport.advance`. The self-guided list and
 * the main screen's guide tab are checked for paging, distances and the pages they open.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.footer;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.pick;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.ScenicAllTicketActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicListActivity;
import velbelix.jshx.com.velbelix.ui.WebActivity2;
import velbelix.jshx.com.velbelix.ui.fragment.ScenicListFragment;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Scenic spots: the filtered and paged lists, the detail with its audio guide and map guide, and the
 * guide tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicTest extends AppTestBase {

    /**
     * Set by the create listener in the audio test, so the test can inspect the player the detail
     * screen builds internally.
     */
    private MediaPlayer player;


    @After
    public void tearDown() {
        // The create listener is static shadow state, so it is cleared to stop it from catching
        // players made in later tests.
        ShadowMediaPlayer.setCreateListener(null);
    }

    // 景点的测试
    @Test
    public void scenicSpotsFilteredThenOpenedInDetail() {
        ScenicAllTicketActivity list = openList("景区");
        XListView lv = list.xListView;
        pick(list, R.id.rl_select1, R.id.listView, "海滨海岛");
        // Choosing one category replaces the unfiltered first page with that category's four
        // spots.
        waitFor("the seaside spots", () -> rows(lv) == 4);
        assertEquals("连岛", rowTitle(lv, 0));

        // Position 1 is the first data row because the pull-down header takes position 0. The spot
        // shown as row 0, 连岛, opens id 1002.
        lv.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals("1002", detail.getStringExtra("scenicid"));
        assertEquals("3", detail.getStringExtra("type"));
        ScenicDetailActivity screen = open(ScenicDetailActivity.class, detail);
        waitFor("the detail", () -> "连岛".equals(text(screen, R.id.title)));
        assertEquals("4A", text(screen, R.id.level));
        assertEquals("60元/人", text(screen, R.id.price_tv));
        ListView tickets = screen.findViewById(R.id.order_listView);
        waitFor("the tickets", () -> tickets.getAdapter().getCount() == 2);
    }

    @Test
    public void listPagesToTheLastPageAndKeepsTheFilters() {
        ScenicAllTicketActivity list = openList("景区订票");
        XListView lv = list.xListView;
        // A page holds ten rows and the server has thirteen spots, so the second page adds three
        // and no third page exists.
        assertEquals(10, rows(lv));
        loadMore(lv);
        waitFor("the second page", () -> rows(lv) == 13);
        // The footer is hidden once the last page has arrived, which is how the list shows there
        // is nothing more to load.
        assertFalse("no third page", footerShown(lv));
        // The pull-down refresh drops the loaded second page, reloads page one and shows the
        // footer again.
        pullDown(lv);
        waitFor("the first page again", () -> rows(lv) == 10);
        assertTrue(footerShown(lv));

        // 级别与地区一起筛选，距离筛选换掉地区
        pick(list, R.id.rl_select2, R.id.listView, "4A级");
        waitFor("the 4A spots", () -> rows(lv) == 7);
        pick(list, R.id.rl_select3, R.id.listView, "连云区");
        waitFor("the 4A spots of 连云区", () -> rows(lv) == 4);
        pick(list, R.id.rl_select3, R.id.listView2, "3km");
        waitFor("the 4A spots within 3 km", () -> rows(lv) == 1);
        assertEquals("孔望山", rowTitle(lv, 0));
        pick(list, R.id.rl_select3, R.id.listView2, "1km");
        waitFor("nothing within 1 km", () -> rows(lv) == 0);

        // 景区订票进入的详情为 type 2
        pick(list, R.id.rl_select3, R.id.listView2, "全城");
        waitFor("the 4A spots", () -> rows(lv) == 7);
        lv.performItemClick(null, 1, 1);
        assertEquals("2", nextStarted().getStringExtra("type"));
    }

    @Test
    public void audioGuidePlaysPausesResumesAndEnds() {
        // The shadow player only prepares sources it has media info for. This registers the spot's
        // audio address with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(LYGApiUri.URL_IMAGE + "voice/huaguoshan.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        ScenicDetailActivity screen = openDetail("1001", "3");
        View sound = screen.findViewById(R.id.scenic_sound);
        View progress = screen.findViewById(R.id.scenic_progress);

        sound.performClick();
        TestSupport.advance(10);
        // After the first click the stop button takes the place of the play button.
        assertTrue(player.isPlaying());
        assertTrue(progress.isShown());
        assertFalse(sound.isShown());

        // Clicking the visible progress control pauses playback and shows the play button again.
        progress.performClick();
        assertFalse(player.isPlaying());
        assertTrue(sound.isShown());

        MediaPlayer paused = player;
        sound.performClick();
        TestSupport.advance(10);
        // Resuming must reuse the paused player, so the same instance plays on instead of a new
        // one being created.
        assertTrue(paused == player && player.isPlaying());

        // Advancing past the 3000 ms duration lets playback complete. The screen then ends the
        // player and restores the play button.
        TestSupport.advance(3000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(sound.isShown());
        assertFalse(progress.isShown());
    }

    @Test
    public void mapGuideOpensTheSpotsGuidePage() {
        // Spot 1001 opened with type 3 has a map guide, so the guide button is shown.
        ScenicDetailActivity screen = openDetail("1001", "3");
        assertTrue(screen.findViewById(R.id.scenic_guide).isShown());
        screen.findViewById(R.id.scenic_guide).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.travel-site.example/lygds/website/map_guide.html?scenicId=1001",
                web.getStringExtra("url"));

        // The web page loads the url extra unchanged and shows the spot's name as its title.
        WebActivity2 page = open(WebActivity2.class, web);
        assertEquals("花果山", text(page, R.id.head_title));
        WebView view = page.findViewById(R.id.web_view);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void guideAndAudioShowOnlyWhereTheyApply() {
        // 订票进入（type 2）：有导览图与语音也不显示
        ScenicDetailActivity fromTickets = openDetail("1001", "2");
        assertFalse(fromTickets.findViewById(R.id.scenic_guide).isShown());
        assertFalse(fromTickets.findViewById(R.id.scenic_sound).isShown());

        // 没有导览图与语音的景区
        ScenicDetailActivity plain = openDetail("1006", "3");
        assertFalse(plain.findViewById(R.id.scenic_guide).isShown());
        assertFalse(plain.findViewById(R.id.scenic_sound).isShown());
    }

    @Test
    public void selfGuidedListPagesWithDistancesAndOpensTheDetail() {
        ScenicListActivity screen = open(ScenicListActivity.class, null);
        XListView lv = TestSupport.fragment(screen, ScenicListFragment.class).xListView;
        // The self-guided list lives in a fragment and loads its own first page of ten rows.
        waitFor("the first page", () -> rows(lv) == 10);
        loadMore(lv);
        waitFor("the second page", () -> rows(lv) == 13);
        assertEquals("二郎神文化公园", rowTitle(lv, 12));
        // For this list the address field shows the spot's distance figure instead of a street
        // address.
        assertEquals("57.9", rowText(lv, 12, R.id.item_scenic_address));

        // Position 13 is row 12, the last of the thirteen spots, because of the header at position
        // 0. This list opens details with type 1.
        lv.performItemClick(null, 13, 13);
        Intent detail = nextStarted();
        assertEquals("1013", detail.getStringExtra("scenicid"));
        assertEquals("1", detail.getStringExtra("type"));
    }

    @Test
    public void guideTabListsSpotsWithMapGuides() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_dl).performClick();
        TestSupport.advance(100);
        XListView lv = main.findViewById(R.id.route_xlistview);
        // Only the four spots that have a map guide are listed, on a single page, so no footer is
        // shown.
        waitFor("the spots with a map guide", () -> lv != null && rows(lv) == 4);
        assertFalse(footerShown(lv));
        assertEquals("孔望山", rowTitle(lv, 2));

        // Position 2 is row 1, whose guide page for spot 1002 opens with that spot's name as the
        // title.
        lv.performItemClick(null, 2, 2);
        Intent web = TestSupport.started(WebActivity2.class);
        assertEquals("https://www.tour-app.example/lygds/website/map_guide.html?scenicId=1002", web.getStringExtra("url"));
        assertEquals("连岛", web.getStringExtra("title"));
    }

    // ---- helpers ----

    private ScenicAllTicketActivity openList(String title) {
        ScenicAllTicketActivity list = open(ScenicAllTicketActivity.class,
                TestSupport.intent(ScenicAllTicketActivity.class, "title", title));
        // A list is usable only after its first ten rows arrive, so every list test starts from a
        // full first page.
        waitFor("the first page", () -> rows(list.xListView) == 10);
        return list;
    }

    private ScenicDetailActivity openDetail(String id, String type) {
        ScenicDetailActivity screen = open(ScenicDetailActivity.class,
                TestSupport.intent(ScenicDetailActivity.class, "scenicid", id, "type", type));
        // The title is empty until the detail arrives from the server, so a non-empty title marks
        // a loaded screen.
        waitFor("the detail", () -> text(screen, R.id.title).length() > 0);
        return screen;
    }

    private static String rowTitle(XListView lv, int k) {
        return rowText(lv, k, R.id.item_scenic_title);
    }

    private static boolean footerShown(XListView lv) {
        return footer(lv).getVisibility() == View.VISIBLE;
    }

    // 下拉列表顶部再松手
    private static void pullDown(XListView lv) {
        long now = SystemClock.uptimeMillis();
        // All four events share one down time, and the event times grow by 50 ms. The drag runs
        // from y 10 to y 400 at the top of the list and then releases.
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    private static void loadMore(XListView lv) {
        // The footer is visible only while another page remains, so clicking it when hidden would
        // test nothing.
        assertTrue("more to load", footerShown(lv));
        footer(lv).performClick();
    }
}
