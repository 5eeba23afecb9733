/*
 * Robolectric tests of the visa screens against the stub store, which is reset and logged into
 * before each test. The visa tab of TourActivity lists countries ten to a page. Clicking a row
 * starts VisaCountryDetailActivity with its products, a product starts VisaGoodsActivity, and its
 * ticket button starts the order form, whose extras are checked. A product opened directly by ids
 * shows as taken off the shelf and starts nothing.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.TourActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryDetailActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryOrderActivity;
import velbelix.jshx.com.velbelix.ui.VisaGoodsActivity;

/**
 * Visas: the countries of the tour page's visa tab and their paging, a country with its visa products,
 * a product's detail up to the order form (ordering is in RouteGuideCarShopVisaOrderTest); a product taken off the
 * shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
        TestSupport.logIn();
    }

    // 签证的测试
    @Test
    public void countryFromTheVisaTabShowsItsProductsThenOneOpensTheOrderForm() {
        ListView countries = visaTab(open(TourActivity.class, null));
        assertEquals("日本", rowText(countries, 0, R.id.item_route_title));
        // The row layout is shared with routes, so the price view carries the country's continent
        // here.
        assertEquals("亚洲", rowText(countries, 0, R.id.item_route_price));

        // Click position 1 opens row 0's country, 日本, one ahead of rowText's index.
        countries.performItemClick(null, 1, 1);
        VisaCountryDetailActivity country = open(VisaCountryDetailActivity.class, nextStarted());
        ListView products = country.findViewById(R.id.goods_lv);
        // Both the title and the two products must arrive before the rows are read.
        waitFor("the country", () -> "日本".equals(text(country, R.id.head_title)) && products.getCount() == 2);
        assertEquals("所属洲：亚洲", text(country, R.id.suoshuzhou_tv));
        assertEquals("三年多次旅游签证", rowText(products, 1, R.id.item_name));
        assertEquals("￥900", rowText(products, 1, R.id.item_price));

        // In goods_lv the click position and rowText index match: position 1 is the 900 product
        // read at index 1.
        products.performItemClick(null, 1, 1);
        Intent goods = nextStarted();
        assertEquals("1", goods.getStringExtra("countryid"));
        VisaGoodsActivity product = open(VisaGoodsActivity.class, goods);
        assertEquals("签证类型 三年多次旅游签证", text(product, R.id.title));
        assertEquals("￥900", text(product, R.id.newprice_tv));

        product.findViewById(R.id.ticket).performClick();
        Intent order = TestSupport.started(VisaCountryOrderActivity.class);
        // id2 repeats the countryid 1 passed to the product page, and price carries 900 without
        // the ￥ sign shown on screen.
        assertEquals("2", order.getStringExtra("id"));
        assertEquals("1", order.getStringExtra("id2"));
        assertEquals("900", order.getStringExtra("price"));
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void countriesLoadTheLastPageThenTheFooterHides() {
        TourActivity tour = open(TourActivity.class, null);
        ListView countries = visaTab(tour);
        // The footer is looked up inside the list, so it is that list's own load-more footer.
        TextView footer = countries.findViewById(R.id.xlistview_footer_hint_textview);
        footer.performClick();
        // The second page adds one country, 新西兰 at index 10, after which the footer hides.
        waitFor("the last page", () -> rows(countries) == 11);
        assertEquals("新西兰", rowText(countries, 10, R.id.item_route_title));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void productOpenedByIdAndTakenOffTheShelfCannotBeOrdered() {
        VisaGoodsActivity product = open(VisaGoodsActivity.class,
                TestSupport.intent(VisaGoodsActivity.class, "id", "8", "countryid", "6"));
        // The ticket button's text 已下架 is the sign that the product has loaded.
        waitFor("the product", () -> "已下架".equals(text(product, R.id.ticket)));
        assertEquals("￥700", text(product, R.id.newprice_tv));
        product.findViewById(R.id.ticket).performClick();
        // Advancing first gives any delayed start a chance to appear before the test asserts that
        // nothing started.
        TestSupport.advance(500);
        assertNull(nextStarted());
    }

    // 旅游页的“签证”标签：等第一页
    private static ListView visaTab(TourActivity tour) {
        // Page 5 of the tour page is the visa tab; its first page holds ten countries.
        ListView countries = TestSupport.page(tour, 5).findViewById(R.id.route_xlistview);
        waitFor("the visa countries", () -> rows(countries) == 10);
        return countries;
    }
}
