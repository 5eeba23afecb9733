/*
 * Robolectric tests that drive the travel-information screens through their views and check what
 * they show and which intents they start. Each test logs in first, opens an activity with
 * TestSupport.open, and waits with waitFor until the lists, web views or files that load
 * asynchronously are ready. It then clicks rows or buttons and reads the next started intent to
 * follow the flow into the following screen. The helper tabList pairs showing a tab page with
 * waiting for its list to reach an expected row count, and the tests rely on those counts matching
 * the stub data.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.ui.ConsultActivity;
import velbelix.jshx.com.velbelix.ui.CultureActivity;
import velbelix.jshx.com.velbelix.ui.CultureDetailActivity;
import velbelix.jshx.com.velbelix.ui.FoodDetailActivity;
import velbelix.jshx.com.velbelix.ui.LocalTravelActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.NewTousuActivity;
import velbelix.jshx.com.velbelix.ui.PDFShowActivity;
import velbelix.jshx.com.velbelix.ui.PhoneActivity;
import velbelix.jshx.com.velbelix.ui.RegisterAgreementActivity;
import velbelix.jshx.com.velbelix.ui.ShopMarketDetailActivity;
import velbelix.jshx.com.velbelix.ui.TourActivity;
import velbelix.jshx.com.velbelix.ui.TravelDetailActivity;
import velbelix.jshx.com.velbelix.ui.TravelListActivity;
import velbelix.jshx.com.velbelix.ui.TravelNewsActivity;

/**
 * Travel information: the news tab and its entries, useful phone numbers, travel news, culture and the
 * city introduction, local guides and travel notes, the exchange-rate tab of the tour page, and a PDF document
 * downloaded from the server. (The locals' and foreigners' module grids are in HomeTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class TravelInfoTest extends AppTestBase {

    @Before
    public void setUp() {
        TestSupport.logIn();
    }

    // 旅游资讯的测试
    @Test
    public void newsTabOpensItsEntriesAndAListedNumberIsDialled() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_zx).performClick();
        // A one-element array lets the lambda below hand the tab's view back, because a lambda may
        // only capture effectively final locals.
        View[] tab = new View[1];
        waitFor("the news tab", () -> {
            Fragment zixun = main.getSupportFragmentManager().findFragmentByTag("zixunFragment");
            // Both checks are needed: the fragment appears only after the tab click, and its view
            // exists only once it has been created. The assignment keeps that view for the clicks
            // below.
            return zixun != null && (tab[0] = zixun.getView()) != null;
        });
        tab[0].findViewById(R.id.consult_container).performClick();
        // The consult and complaint entries are checked only for the activity they start; the
        // phone entry is followed into its screen.
        assertNotNull(TestSupport.started(ConsultActivity.class));
        tab[0].findViewById(R.id.tousu_container).performClick();
        assertNotNull(TestSupport.started(NewTousuActivity.class));
        tab[0].findViewById(R.id.phone_container).performClick();

        // The intent the phone entry started is passed to open, so PhoneActivity is created from
        // it.
        PhoneActivity phones = open(PhoneActivity.class, TestSupport.started(PhoneActivity.class));
        ListView list = phones.findViewById(R.id.phone_xlistview);
        waitFor("the phone numbers", () -> rows(list) == 10);
        assertEquals("连云港市文旅局", rowText(list, 1, R.id.item_phone_owner));
        // Position 2 is the row whose number is 0518-85822001. Confirming the dialog must start
        // ACTION_DIAL with a tel: URI of that same number, which opens the dialer rather than
        // placing the call.
        list.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打0518-85822001?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_sure).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0518-85822001", dial.getDataString());
    }

    @Test
    public void newsOfATypeOpenInTheArticlePageWithImagesFromTheServer() {
        TravelNewsActivity news = open(TravelNewsActivity.class, null);
        // The first news type lists two articles and the fourth type, checked next, a single
        // article; each tab is waited on separately because its list loads on its own.
        ListView policies = tabList(news, 0, R.id.route_xlistview, 2);
        assertEquals("连云港景区门票优惠政策发布", rowText(policies, 0, R.id.travel_title));
        ListView charity = tabList(news, 3, R.id.route_xlistview, 1);
        assertEquals("志愿者清洁连岛海滩", rowText(charity, 0, R.id.travel_title));

        // Click position 1 opens the article titled like row 0, so item positions here run one
        // ahead of rowText's index.
        policies.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        // The list passes the news-detail endpoint in the url extra, and the detail page is opened
        // with that intent unchanged.
        assertEquals(LYGApiUri.URL_TRAVEL_NEWS_DETAIL, intent.getStringExtra("url"));
        TravelDetailActivity article = open(TravelDetailActivity.class, intent);
        waitFor("the article", () -> "连云港景区门票优惠政策发布".equals(text(article, R.id.head_title)));
        // The article body is loaded as HTML data with a base URL, so the shadow's last
        // loadDataWithBaseURL call holds it; its image src must already be a full address on the
        // server's upload path.
        String html = shadowOf((WebView) article.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>连云港景区门票优惠政策发布。</p>"));
        assertTrue(html, html.contains("src=\"http://www.travel-portal.example/lygds/upload/news/1.jpg\""));
    }

    @Test
    public void cultureShowsTheIntroductionThenTheArticlesOfACategory() {
        CultureActivity culture = open(CultureActivity.class, null);
        WebView intro = culture.findViewById(R.id.web_view);
        // The introduction counts as loaded once loadDataWithBaseURL has been called at all; only
        // then is its data read.
        waitFor("the introduction", () -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.startsWith("<h3>连云港</h3>"));

        ListView folk = tabList(culture, 3, R.id.culture_xlistview, 1);
        assertEquals("海州五大宫调", rowText(folk, 0, R.id.item_culture_title));
        // As with the news list, click position 1 opens the article of row 0.
        folk.performItemClick(null, 1, 1);
        CultureDetailActivity article = open(CultureDetailActivity.class, nextStarted());
        waitFor("the article", () -> "海州五大宫调".equals(text(article, R.id.head_title)));
        String html = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("src=\"http://www.tour-site.example/lygds/upload/culture/13.jpg\""));
    }

    // 无网络时打开的详情页与注册协议，只留设置网络的提示，不留加载框
    @Test
    public void screensOpenedOfflineLeaveNoLoadingDialog() {
        // Clearing the active network info makes the connectivity manager report no network for
        // every screen opened below.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(CultureDetailActivity.class, TestSupport.intent(CultureDetailActivity.class, "id", "13"));
        open(TravelDetailActivity.class, TestSupport.intent(TravelDetailActivity.class,
                "id", "1", "url", LYGApiUri.URL_TRAVEL_NEWS_DETAIL));
        open(RegisterAgreementActivity.class, null);
        open(ShopMarketDetailActivity.class, TestSupport.intent(ShopMarketDetailActivity.class, "id", "1"));
        open(FoodDetailActivity.class, TestSupport.intent(FoodDetailActivity.class, "id", "1"));
        // Only a ProgressDialog that is still showing fails the test; other dialogs that were
        // shown are allowed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void localGuideTabsRefreshToTheNotesOfTheirOwnCategory() {
        LocalTravelActivity guide = open(LocalTravelActivity.class, null);
        // Tabs 1 and 2 each list one note, and each must show its own category's title.
        ListView hotels = tabList(guide, 1, R.id.route_xlistview, 1);
        assertEquals("连岛海景酒店推荐", rowText(hotels, 0, R.id.travel_title));
        ListView food = tabList(guide, 2, R.id.route_xlistview, 1);
        assertEquals("连云港海鲜吃什么", rowText(food, 0, R.id.travel_title));

        food.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        // The clicked note is sent by its id 13 together with URL_TRAVEL_DETAIL, not the news
        // endpoint used by the news list.
        assertEquals("13", intent.getStringExtra("id"));
        assertEquals(LYGApiUri.URL_TRAVEL_DETAIL, intent.getStringExtra("url"));
    }

    @Test
    public void travelNotesOfATypeLoadTheLastPageThenTheFooterHides() {
        // The title and type extras choose what the list shows; the title must come back as the
        // page heading.
        TravelListActivity notes = open(TravelListActivity.class,
                TestSupport.intent(TravelListActivity.class, "title", "景区游记", "type", "0"));
        ListView list = notes.findViewById(R.id.xlistview);
        // The first page fills ten rows. Clicking the footer loads the next page, which adds one
        // row for eleven in all, and after that short page the footer is gone.
        waitFor("the first page", () -> rows(list) == 10);
        TextView footer = notes.findViewById(R.id.xlistview_footer_hint_textview);
        footer.performClick();
        waitFor("the last page", () -> rows(list) == 11);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("景区游记", text(notes, R.id.head_title));
    }

    @Test
    public void exchangeRateTabConvertsExactlyAndAsksForBothNumbers() {
        // Page 6 of the tour page is the exchange-rate tab. Only the amount is filled in first, so
        // converting must ask for the rate.
        View tab = TestSupport.page(open(TourActivity.class, null), 6);
        ((EditText) tab.findViewById(R.id.et_rate_amount)).setText("3");
        tab.findViewById(R.id.btn_rate_convert).performClick();
        assertEquals("请输入汇率", ShadowToast.getTextOfLatestToast());
        ((EditText) tab.findViewById(R.id.et_rate_value)).setText("1.1");
        tab.findViewById(R.id.btn_rate_convert).performClick();
        // 3 × 1.1 in double arithmetic gives 3.3000000000000003, so the exact text 人民币 3.3 元 holds
        // only if the conversion avoids that rounding error or formats it away.
        assertEquals("人民币 3.3 元", text(tab, R.id.tv_rate_result));
    }

    @Test
    public void pdfIsDownloadedFromTheServerIntoTheViewer() throws Exception {
        // The relative pdf_url is fetched from the server, and the name extra serves both as the
        // heading and as the saved file's name.
        PDFShowActivity pdf = open(PDFShowActivity.class,
                TestSupport.intent(PDFShowActivity.class, "pdf_url", "upload/tour/T001.pdf", "name", "行程单"));
        assertEquals("行程单", text(pdf, R.id.head_title));
        byte[] expected = Data.bytes("sample.pdf");
        // The download is expected at 行程单.pdf in external storage, that is the name extra plus
        // .pdf.
        File saved = new File(Environment.getExternalStorageDirectory(), "行程单.pdf");
        // Waiting on the length alone could stop while a same-sized but different file is there,
        // so the bytes are compared afterwards.
        waitFor("the saved PDF", () -> saved.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
    }

    // 显示第 position 页，等它的列表有 count 行
    private static ListView tabList(FragmentActivity activity, int position, int listId, int count) {
        ListView list = TestSupport.page(activity, position).findViewById(listId);
        // Each page's list fills asynchronously, so the row count is the signal that its data has
        // arrived.
        waitFor("the list of page " + position, () -> rows(list) == count);
        return list;
    }
}
