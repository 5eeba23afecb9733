package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import velbelix.jshx.com.velbelix.ui.NightMarketDetailActivity;
import velbelix.jshx.com.velbelix.ui.SearchYuleActivity;
import velbelix.jshx.com.velbelix.ui.ShopMarketDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.NightMarketListFragment;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 12, night markets and shopping streets: their lists and details.
 */
@RunWith(RobolectricTestRunner.class)
public class NightMarketTest {

    /**
     * 承载夜市列表 Fragment 的页面（应用里没有页面放它）
     */
    public static class Host extends BaseActivity {
        @Override
        protected void initUI() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initActivity(Bundle savedInstanceState) {
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void nightMarketAndShoppingStreetListedAndOpened() {
        NightMarketListFragment markets = new NightMarketListFragment();
        Robolectric.buildActivity(Host.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, markets).commitNow();
        XListView lv = markets.xListView;
        waitFor("the night markets", () -> rows(lv) == 4);
        assertEquals(View.GONE, footer(lv).getVisibility());
        assertEquals("新浦步行街夜市", rowText(lv, 1, R.id.item_night_market_title));
        lv.performItemClick(null, 2, 2);
        NightMarketDetailActivity market = open(NightMarketDetailActivity.class, nextStarted());
        waitFor("the night market", () -> "新浦步行街夜市".equals(text(market, R.id.head_title)));
        assertEquals("海州区民主路", text(market, R.id.raider_address_tv));
        assertEquals("新浦步行街夜市，烧烤、海鲜、小吃一条街。", text(market, R.id.night_market_description_long));

        SearchYuleActivity search = open(SearchYuleActivity.class, null);
        search.findViewById(R.id.shangchang).performClick();
        ((EditText) search.findViewById(R.id.et_search)).setText("广场");
        search.findViewById(R.id.search).performClick();
        ListView malls = search.findViewById(R.id.xlistview);
        waitFor("the malls", () -> malls.getAdapter().getCount() == 2);
        malls.performItemClick(null, 0, 0);
        ShopMarketDetailActivity mall = open(ShopMarketDetailActivity.class, nextStarted());
        waitFor("the mall", () -> "苏宁广场商业街".equals(text(mall, R.id.head_title)));
        assertEquals("海州区解放中路", text(mall, R.id.address));
        assertEquals("0518-85500001", text(mall, R.id.connection));
    }

    @Test
    public void nightMarketAddressGivesDirectionsFromHere() {
        NightMarketDetailActivity market = openDetail(NightMarketDetailActivity.class, "1");
        waitFor("the night market", () -> "海州夜市".equals(text(market, R.id.head_title)));
        market.findViewById(R.id.address_container).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        String url = map.getData().toString();
        assertTrue(url, url.contains("origin=latlng:34.596,119.222"));
        assertTrue(url, url.contains("destination=latlng:34.58,119.185|name:%E6%B5%B7%E5%B7%9E%E5%A4%9C%E5%B8%82"));
    }

    @Test
    public void longMallTextFoldsAndThePhoneAsksBeforeDialling() {
        ShopMarketDetailActivity mall = openDetail(ShopMarketDetailActivity.class, "2");
        waitFor("the mall", () -> "万达广场".equals(text(mall, R.id.head_title)));
        View shortText = mall.findViewById(R.id.description_short);
        View longText = mall.findViewById(R.id.description_long);
        TextView more = mall.findViewById(R.id.description_more);
        assertTrue(shortText.isShown() && !longText.isShown());
        assertEquals("展开", more.getText().toString());
        more.performClick();
        assertTrue(longText.isShown() && !shortText.isShown());
        assertEquals("收起", more.getText().toString());

        mall.findViewById(R.id.connection_container).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打0518-85500002?", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_sure).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0518-85500002", dial.getData().toString());
    }

    // ---- helpers ----

    private static <T extends Activity> T openDetail(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        return open(screen, intent);
    }

    private static int rows(XListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(XListView lv, int k, int id) {
        ListAdapter data = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        return text(data.getView(k, null, lv), id);
    }

    private static TextView footer(XListView lv) {
        ListAdapter adapter = lv.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_hint_textview);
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
