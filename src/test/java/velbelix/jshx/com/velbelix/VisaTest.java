package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velbelix.jshx.com.velbelix.ui.TourActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryDetailActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryOrderActivity;
import velbelix.jshx.com.velbelix.ui.VisaGoodsActivity;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Job 20, visas: the countries of the tour page's visa tab and their paging, a country with its visa products,
 * a product's detail and the way into ordering; a product taken off the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.logIn();
    }

    @Test
    public void countryFromTheVisaTabShowsItsProductsThenOneIsOrdered() {
        XListView countries = visaTab(open(TourActivity.class, null));
        assertEquals("日本", rowText(countries, 0, R.id.item_route_title));
        assertEquals("亚洲", rowText(countries, 0, R.id.item_route_price));

        countries.performItemClick(null, 1, 1);
        VisaCountryDetailActivity country = open(VisaCountryDetailActivity.class, nextStarted());
        ListView products = country.findViewById(R.id.goods_lv);
        waitFor("the country", () -> "日本".equals(text(country, R.id.head_title)) && products.getCount() == 2);
        assertEquals("所属洲：亚洲", text(country, R.id.suoshuzhou_tv));
        assertEquals("三年多次旅游签证", rowText(products, 1, R.id.item_name));
        assertEquals("￥900", rowText(products, 1, R.id.item_price));

        products.performItemClick(null, 1, 1);
        Intent goods = nextStarted();
        assertEquals("1", goods.getStringExtra("countryid"));
        VisaGoodsActivity product = open(VisaGoodsActivity.class, goods);
        assertEquals("签证类型 三年多次旅游签证", text(product, R.id.title));
        assertEquals("￥900", text(product, R.id.newprice_tv));

        product.findViewById(R.id.ticket).performClick();
        Intent[] order = new Intent[1];
        waitFor("the order screen", () -> (order[0] = nextStarted()) != null);
        assertEquals(VisaCountryOrderActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals("2", order[0].getStringExtra("id"));
        assertEquals("1", order[0].getStringExtra("id2"));
        assertEquals("900", order[0].getStringExtra("price"));
        assertEquals("1", order[0].getStringExtra("type"));
    }

    @Test
    public void countriesLoadTheLastPageThenTheFooterHides() {
        TourActivity tour = open(TourActivity.class, null);
        XListView countries = visaTab(tour);
        TextView footer = countries.findViewById(R.id.xlistview_footer_hint_textview);
        footer.performClick();
        waitFor("the last page", () -> rows(countries) == 11);
        assertEquals("新西兰", rowText(countries, 10, R.id.item_route_title));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void productOpenedByIdAndTakenOffTheShelfCannotBeOrdered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisaGoodsActivity.class);
        intent.putExtra("id", "8");
        intent.putExtra("countryid", "6");
        VisaGoodsActivity product = open(VisaGoodsActivity.class, intent);
        waitFor("the product", () -> "已下架".equals(text(product, R.id.ticket)));
        assertEquals("￥700", text(product, R.id.newprice_tv));
        product.findViewById(R.id.ticket).performClick();
        TestSupport.advance(500);
        assertNull(nextStarted());
    }

    // 旅游页的“签证”标签：等第一页
    private static XListView visaTab(TourActivity tour) {
        ((MyViewPage) tour.findViewById(R.id.vPager)).setCurrentItem(5);
        XListView[] list = new XListView[1];
        waitFor("the visa countries", () -> {
            android.support.v4.app.Fragment tab = tour.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vPager + ":5");
            list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.route_xlistview);
            return list[0] != null && rows(list[0]) == 10;
        });
        return list[0];
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
