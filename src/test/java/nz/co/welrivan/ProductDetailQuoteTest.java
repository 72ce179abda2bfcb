/*
 * Robolectric tests of ProductDetailActivity and QuoteActivity against the ApiStub server. A
 * scissor lift shows its twelve spec fields, its extra rows and a spec-sheet download, and its
 * quote form is then filled in, sent and confirmed. A forklift hides the platform rows and the
 * download. The quote form reports the first empty field and sends nothing until all are filled,
 * and an unknown product id gives a 404 toast and no quote screen. Sends are checked by comparing
 * the server's submissions list before and after, so entries from earlier tests do not matter.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import nz.co.welrivan.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailQuoteTest {

    /**
     * Spec TextViews in the order assertSpecs takes its expected values; each must show ": "
     * before its value.
     */
    private static final int[] SPECS = {R.id.tv_brand, R.id.tv_model, R.id.tv_platformHeight, R.id.tv_workingHeight,
            R.id.tv_platformCapacity, R.id.tv_overallWidth, R.id.tv_overallHeight, R.id.tv_weight,
            R.id.tv_platformWidth, R.id.tv_platformLength, R.id.tv_upOverHeight, R.id.tv_horizontalReach};
    /** Rows and the download button that only non-forklifts show. */
    private static final int[] EXTRAS = {R.id.row3, R.id.row4, R.id.row6, R.id.row7, R.id.row9, R.id.row10,
            R.id.row11, R.id.row12, R.id.bt_download};

    /** Opens a product's details with the intent the list's View button sends; waits for the api. */
    private static ProductDetailActivity details(int id) throws Exception {
        // Starts the ApiStub server if it is not already running, before the activity makes its
        // product request.
        TestApp.stub();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TextView brand = (TextView) detail.findViewById(R.id.tv_brand);
        // The test waits until tv_brand starts with ": " and treats that as the sign that the
        // product answer has been bound.
        TestApp.await(() -> brand.getText().toString().startsWith(": "));
        return detail;
    }

    private static void assertSpecs(ProductDetailActivity detail, String... values) {
        for (int i = 0; i < SPECS.length; i++) {
            // values needs one entry for each SPECS id, or the index goes out of range; a spec the
            // product lacks is expected to read "-".
            assertEquals(": " + values[i], ((TextView) detail.findViewById(SPECS[i])).getText().toString());
        }
    }

    private static String send(QuoteActivity quote) {
        // The click may post work, so the main looper is idled before the latest toast is read.
        quote.findViewById(R.id.bt_send).performClick();
        TestApp.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(QuoteActivity quote, int field, String text) {
        ((EditText) quote.findViewById(field)).setText(text);
    }

    @Test
    public void detailsShowSpecsOpenSpecSheetAndSendAQuote() throws Exception {
        // Product 103 has no up-over height and no horizontal reach, so the last two specs read
        // "-".
        ProductDetailActivity detail = details(103);
        assertSpecs(detail, "Southpeak", "SP-3368RT", "10.0 m", "12.0 m", "680 kg", "1.75 m", "2.6 m",
                "4,300 kg", "1.60 m", "3.80 m", "-", "-");
        for (int id : EXTRAS) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        // For this product the capacity label reads "Platform Capacity"; the forklift test expects
        // a different label.
        assertEquals("Platform Capacity", ((TextView) detail.findViewById(R.id.tv_capacityLabel)).getText().toString());

        detail.findViewById(R.id.bt_download).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        String url = viewer.getStringExtra("url");
        // Only the scheme and the end of the path are checked, so the host in the document URL can
        // differ.
        assertTrue(url, url.startsWith("https://") && url.endsWith("/storage/docs/33ft-diesel-scissor.pdf"));

        detail.findViewById(R.id.bt_quote).performClick();
        QuoteActivity quote = TestApp.follow(detail);
        // The quote button passes the product's name as the productName extra, which QuoteActivity
        // gets through TestApp.follow.
        assertEquals("33ft Rough Terrain Diesel Scissor Lift", quote.getIntent().getStringExtra("productName"));
        type(quote, R.id.et_name, "Aroha Ngata");
        type(quote, R.id.et_email, "aroha@example.com");
        type(quote, R.id.et_phone, "021 555 0101");
        ((Spinner) quote.findViewById(R.id.sp_location)).setSelection(2);
        type(quote, R.id.et_message, "Two weeks from Monday.");
        // stub() returns the server that is already running, and the submission count is taken
        // before sending so that only this send is checked.
        ApiStub stub = TestApp.stub();
        int before = stub.submissions().size();
        send(quote);
        // A successful quote shows an AlertDialog, so waiting for it also waits for the POST to be
        // answered.
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals(before + 1, stub.submissions().size());
        Map<String, String> sent = stub.submissions().get(before);
        assertEquals("quote", sent.get("endpoint"));
        assertEquals("q", sent.get("type"));
        assertEquals("33ft Rough Terrain Diesel Scissor Lift", sent.get("product"));
        // Spinner position 2 is sent as "Wellington", so the form posts the location's name, not
        // its index; "type" is sent as "q".
        assertEquals("Wellington", sent.get("location"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quote submission", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's submit button must finish QuoteActivity.
        dialog.findViewById(R.id.bt_submit).performClick();
        assertTrue(quote.isFinishing());
    }

    @Test
    public void forkliftDetailsKeepPlatformRowsAndDownloadHidden() throws Exception {
        // Product 603 is a forklift: only brand, model, capacity, width and weight are filled in,
        // and every EXTRAS view is GONE, not just INVISIBLE.
        ProductDetailActivity detail = details(603);
        assertSpecs(detail, "Harbourline", "HL-35RT", "-", "-", "3,500 kg", "1.95 m", "-", "5,600 kg",
                "-", "-", "-", "-");
        for (int id : EXTRAS) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        assertEquals("Lifting Capacity (kilograms)",
                ((TextView) detail.findViewById(R.id.tv_capacityLabel)).getText().toString());
    }

    @Test
    public void quoteReportsTheFirstMissingFieldInOrderAndSendsNothing() throws Exception {
        ApiStub stub = TestApp.stub();
        int before = stub.submissions().size();
        // Built directly with only a productName extra, without going through the product details
        // screen.
        QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class,
                new Intent().putExtra("productName", "2.5t LPG Forklift")).setup().get();

        // Each send stops at the first empty field, in the order name, email, phone, location,
        // message, and filling that field moves the message on to the next one.
        assertEquals("Please enter the name.", send(quote));
        type(quote, R.id.et_name, "Aroha Ngata");
        assertEquals("Please enter the email.", send(quote));
        type(quote, R.id.et_email, "aroha@example.com");
        assertEquals("Please enter the phone.", send(quote));
        type(quote, R.id.et_phone, "021 555 0101");
        // With the spinner at its starting position the location check still fails; position 1
        // passes it.
        assertEquals("Please select the location.", send(quote));
        ((Spinner) quote.findViewById(R.id.sp_location)).setSelection(1);
        assertEquals("Please enter the message.", send(quote));

        Thread.sleep(300); // time for a request that should not have been made
        TestApp.idle();
        // After all five rejected sends, the submission count must be unchanged and the form still
        // open.
        assertEquals(before, stub.submissions().size());
        assertFalse(quote.isFinishing());

        // A quote the server turns down is reported, not confirmed, and the form stays open.
        type(quote, R.id.et_message, "Two weeks from Monday.");
        // failNext has the server answer this send with 500, and awaitFailure waits for the toast
        // that reports it.
        TestApp.failNext();
        send(quote);
        TestApp.awaitFailure();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(quote.isFinishing());
    }

    @Test
    public void unknownProductIsReportedAndQuoteWaitsForTheDetails() throws Exception {
        TestApp.stub();
        // Id 9999 matches no product, so the server answers 404 and the toast reads "Request
        // failed: 404".
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("id", 9999)).setup().get();
        // Tapped before the answer arrives, and there is never a product to quote.
        detail.findViewById(R.id.bt_quote).performClick();
        TestApp.await(() -> "Request failed: 404".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
