/*
 * These tests cover parks, public buildings and life services, always with a logged-in user set in
 * setUp. List tests select a tab page with tabList, which waits until that page's list reaches an
 * expected row count. They then read rows and follow clicks into detail activities. Audio tests
 * register media info for the guide's URL with ShadowMediaPlayer and catch the created MediaPlayer
 * in the player field through a create listener, and because that listener is static, tearDown
 * clears it after each test; TestSupport.advance drives preparation and playback.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.footer;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.ui.PublicDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicListActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketListActivity;
import velbelix.jshx.com.velbelix.ui.ShenHuoDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShenHuoFuWuActivity;
import velbelix.jshx.com.velbelix.ui.ShenHuoFuWuListActivity;

/**
 * Public buildings and life services: parks and public buildings near the user (the location stand-in's
 * fixed position) with their detail and audio guide, and the life-service categories, their places and a place's
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicServicesTest extends AppTestBase {

    /**
     * Set by the create listener when the detail page makes its player; it stays null if no player
     * is created.
     */
    private MediaPlayer player;

    @Before
    public void setUp() {
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
    }

    // 公共建筑与生活服务的测试
    @Test
    public void parksNearestFirstThenOneOpensWithItsTextAndTicketEntry() {
        ScenicListActivity scenic = open(ScenicListActivity.class, null);
        // Page 1 holds the parks, with 10 rows on the first load.
        ListView parks = tabList(scenic, 1, 10);
        assertEquals("市民广场", rowText(parks, 0, R.id.item_scenic_title));
        // The address column shows the distance, nearest first: 0.4 before 2.3.
        assertEquals("0.4", rowText(parks, 0, R.id.item_scenic_address));
        assertEquals("植物园", rowText(parks, 1, R.id.item_scenic_title));
        assertEquals("2.3", rowText(parks, 1, R.id.item_scenic_address));

        // Item positions run one ahead of row indexes: position 1 opens row 0's 市民广场.
        parks.performItemClick(null, 1, 1);
        PublicDetailActivity park = open(PublicDetailActivity.class, nextStarted());
        waitFor("the park", () -> "市民广场".equals(text(park, R.id.title)));
        assertEquals("海州区朝阳东路", text(park, R.id.address));
        // Reads the HTML last passed to loadDataWithBaseURL, taken from the WebView's shadow.
        String html = shadowOf((WebView) park.findViewById(R.id.webview_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>市民广场"));
        park.findViewById(R.id.order).performClick();
        Intent tickets = nextStarted();
        assertEquals(ScenicTicketListActivity.class.getName(), tickets.getComponent().getClassName());
        // The ticket list receives the park's id, 3, under "id".
        assertEquals("3", tickets.getStringExtra("id"));
    }

    @Test
    public void buildingsTabListsOnlyBuildingsAndParksLoadTheLastPage() {
        ScenicListActivity scenic = open(ScenicListActivity.class, null);
        // Page 2 lists only buildings, 3 rows.
        ListView buildings = tabList(scenic, 2, 3);
        assertEquals("连云港博物馆", rowText(buildings, 0, R.id.item_scenic_title));
        assertEquals("连云港港口灯塔", rowText(buildings, 2, R.id.item_scenic_title));

        // Selecting page 1 again returns its list with the first 10 rows.
        ListView parks = tabList(scenic, 1, 10);
        TextView footer = footer(parks);
        // Clicking the footer loads the next page. Eleven rows means one more item came, and the
        // footer is then GONE.
        footer.performClick();
        waitFor("the last page of parks", () -> rows(parks) == 11);
        assertEquals("东海西湖公园", rowText(parks, 10, R.id.item_scenic_title));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void audioGuidePlaysThenPauses() {
        // Registers a 3000 ms clip with no preparation delay for the guide's URL, so preparing
        // finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(LYGApiUri.URL_IMAGE + "upload/voice/public3.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        PublicDetailActivity park = open(PublicDetailActivity.class,
                TestSupport.intent(PublicDetailActivity.class, "publicid", "3"));
        View sound = park.findViewById(R.id.scenic_sound);
        waitFor("the park", () -> "市民广场".equals(text(park, R.id.title)));

        sound.performClick();
        TestSupport.advance(10);
        // While playing, the sound button is GONE; tapping the progress view pauses and shows the
        // button again.
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, sound.getVisibility());
        park.findViewById(R.id.scenic_progress).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, sound.getVisibility());
    }

    @Test
    public void audioGuideTappedAgainWhilePreparingStillPlays() {
        // Same clip, but preparing takes 500 ms, so the second tap at 10 ms lands while the player
        // is still preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(LYGApiUri.URL_IMAGE + "upload/voice/public3.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 500));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            player = created;
            // EMULATE makes a call in the wrong state report an error the way a real player would,
            // instead of being ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        PublicDetailActivity park = open(PublicDetailActivity.class,
                TestSupport.intent(PublicDetailActivity.class, "publicid", "3"));
        waitFor("the park", () -> "市民广场".equals(text(park, R.id.title)));

        // 第一次播放，以及播完之后再放：两次都在准备中再点一下
        for (int round = 0; round < 2; round++) {
            park.findViewById(R.id.scenic_sound).performClick();
            TestSupport.advance(10);
            park.findViewById(R.id.scenic_progress).performClick();
            TestSupport.advance(1000);
            assertTrue("round " + round, player.isPlaying());
            TestSupport.advance(3000);
        }
    }

    @Test
    public void lifeServiceCategoryListsItsPlacesThenOneIsCalledOrRoutedTo() {
        ShenHuoFuWuActivity services = open(ShenHuoFuWuActivity.class, null);
        // Page 0 is the medical category list, with 2 entries.
        ListView medical = tabList(services, 0, 2);
        assertEquals("医院", rowText(medical, 0, R.id.item_shenhuo_name));
        medical.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        // The category's name travels to the place list as "title".
        assertEquals("医院", intent.getStringExtra("title"));

        ShenHuoFuWuListActivity hospitals = open(ShenHuoFuWuListActivity.class, intent);
        ListView places = hospitals.findViewById(R.id.shop_xlistview);
        waitFor("the hospitals", () -> rows(places) == 2);
        assertEquals("连云港市中医院", rowText(places, 1, R.id.item_scenic_title));
        // Position 2 opens row 1, the same one-row offset as in the park list.
        places.performItemClick(null, 2, 2);
        ShenHuoDetailActivity place = open(ShenHuoDetailActivity.class, nextStarted());
        assertEquals("连云港市中医院", text(place, R.id.head_title));
        assertEquals("海州区朝阳中路160号", text(place, R.id.address));

        place.findViewById(R.id.phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打0518-85570000?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Cancelling starts no dial intent, so the next captured intent is the map one.
        dialog.findViewById(R.id.dialog_cancle).performClick();
        place.findViewById(R.id.address).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map destination uses the place's own coordinates.
        assertTrue(map.getDataString(), map.getDataString().contains("destination=latlng:34.5961,119.1937"));
    }

    @Test
    public void categoryWithoutPlacesSaysThereIsNoData() {
        ShenHuoFuWuActivity services = open(ShenHuoFuWuActivity.class, null);
        // Page 2 is the finance category list, whose second entry has no places.
        ListView finance = tabList(services, 2, 2);
        assertEquals("外币兑换", rowText(finance, 1, R.id.item_shenhuo_name));
        finance.performItemClick(null, 2, 2);

        ShenHuoFuWuListActivity exchange = open(ShenHuoFuWuListActivity.class, nextStarted());
        TestSupport.waitToast("没有数据");
        // An empty result gives the "没有数据" toast and leaves the list with zero rows.
        assertEquals(0, rows((ListView) exchange.findViewById(R.id.shop_xlistview)));
    }

    // 显示第 position 页，等它的列表有 count 行
    private static ListView tabList(FragmentActivity activity, int position, int count) {
        // Each page has its own route_xlistview, so the lookup runs on the view of the page that
        // TestSupport.page returns.
        ListView list = TestSupport.page(activity, position).findViewById(R.id.route_xlistview);
        waitFor("the list of page " + position, () -> rows(list) == count);
        return list;
    }
}
