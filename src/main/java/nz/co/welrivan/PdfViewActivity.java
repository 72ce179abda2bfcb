package nz.co.welrivan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the PDF at the "url" extra; WebView cannot render a PDF itself, so the file is opened
 * through an online document viewer with its address encoded into the viewer's link.
 */
public class PdfViewActivity extends AppCompatActivity {
    private static final String VIEWER_URL = "https://docs.google.com/viewer?embedded=true&url=";

    WebView wv_pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        setTitle("Spec Sheet");

        wv_pdf = (WebView) findViewById(R.id.wv_pdf);
        wv_pdf.getSettings().setJavaScriptEnabled(true);
        wv_pdf.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            wv_pdf.loadUrl(VIEWER_URL + Uri.encode(url));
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
}
