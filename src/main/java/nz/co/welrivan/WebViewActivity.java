/*
 * Fetches one page's title and HTML from the api and shows it. onCreate picks the call from the
 * intent extras: a "type" of "product" goes to productDetailsByName, and any other or missing type
 * goes to page. It hands that call to getPage, which enqueues it with ApiCallback so a progress
 * dialog runs and failures are reported. The answer comes back on the callback, which sets the
 * screen title and loads the content into wv_content. For that reason the web view is looked up
 * before the request starts.
 */
package nz.co.welrivan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Page;
import nz.co.welrivan.utils.Constants;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows a page from the api: "type" "page" loads page-detail/{name}, "product" loads {name}; the
 * page's title becomes the screen's title and its HTML content fills the web view.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * The web view the callback writes into; onCreate assigns it before any request is enqueued,
     * so the answer always finds it set.
     */
    WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        wv_content = (WebView) findViewById(R.id.wv_content);

        Bundle bundle = getIntent().getExtras();
        // Without a "name" extra no request is made, and the screen stays empty with its default
        // title.
        if (bundle != null && bundle.containsKey("name")) {
            String name = bundle.getString("name");
            ApiService apiService = ApiClient.getClient(ApiService.class);
            // Calling equals on the literal keeps a null "type" from throwing; null or any value
            // other than "product" falls to the page call.
            getPage("product".equals(bundle.getString("type"))
                    ? apiService.productDetailsByName(name) : apiService.page(name));
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the call asynchronously; ApiCallback's constructor shows its progress dialog at once,
     * so this is called from the main thread while the activity is on screen.
     */
    private void getPage(Call<Envelope<Page>> call) {
        call.enqueue(new ApiCallback<Envelope<Page>>(this) {
            @Override
            public void onResponse(Call<Envelope<Page>> call, Response<Envelope<Page>> response) {
                // super dismisses the progress dialog and shows the "Request failed" toast when
                // the body is missing, so the early return below needs no message of its own.
                super.onResponse(call, response);
                if (response.body() == null) {
                    return;
                }
                Page page = response.body().getData();
                setTitle(page.getTitle());
                // Relative links and images in the content resolve against the site.
                wv_content.loadDataWithBaseURL(Constants.SITE_URL, page.getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Call<Envelope<Page>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
