/*
 * Robolectric test of WebViewActivity's two modes. A company page is reached from MainActivity's
 * drawer, and product pages are built directly with type "product" and a name; both load an API
 * answer into the wv_content WebView. A failing request leaves the WebView with nothing loaded.
 * shownPage waits until the screen's title equals the expected one and then reads the last
 * loadDataWithBaseURL call that ShadowWebView recorded.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import nz.co.welrivan.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static ShadowWebView.LoadDataWithBaseURL shownPage(WebViewActivity screen, String title) throws Exception {
        // A matching title is taken as the sign that the answer has arrived; TestApp.await polls
        // for up to ten seconds.
        TestApp.await(() -> title.equals(screen.getTitle().toString()));
        return shadowOf((WebView) screen.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void showsCompanyPageAndProductPagesFromTheApi() throws Exception {
        TestApp.stub();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.company, 0);
        ShadowWebView.LoadDataWithBaseURL page = shownPage(TestApp.follow(main), "About Us");
        // The page HTML is loaded with Constants.SITE_URL as its base, so relative links in it
        // resolve against the site.
        assertEquals(Constants.SITE_URL, page.baseUrl);
        assertTrue(page.data.contains("<h2>About Us</h2>"));

        // The equipment grid's scaffolding and event products are fetched by name as products.
        WebViewActivity scaffolding = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("type", "product").putExtra("name", "scaffoldings")).setup().get();
        assertTrue(shownPage(scaffolding, "Scaffolding").data.contains("<h2>Scaffolding</h2>"));

        TestApp.failNext();
        WebViewActivity failed = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("type", "product").putExtra("name", "event-products")).setup().get();
        TestApp.awaitFailure();
        // With no loadDataWithBaseURL call recorded this is null, so the failed request must not
        // have loaded even an empty page.
        assertNull(shadowOf((WebView) failed.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL());
    }
}
