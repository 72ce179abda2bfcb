/*
 * Walks the find-a-solution wizard in MainActivity under Robolectric. The wizard is a ViewFlipper
 * of question pages with seek bars for height or weight, and its result list is fetched from the
 * stubbed api. Tests reach it from the home shortcut or by switching tabs from Contact, then tap
 * answers page by page, idling after each click. They compare the flipper's page index and the
 * listed product names. They also check that a second search in the same fragment restarts at page
 * 0 without the earlier height, and they cover the "not sure" call prompt, a failed request and
 * the empty-result message.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindSolutionFragmentTest {

    /**
     * Names, in order, returned for a 12 m search on outdoor uneven ground.
     */
    private static final String[] AT_HEIGHT_12 = {"33ft Rough Terrain Diesel Scissor Lift",
            "45ft Diesel Articulating Boom", "60ft Diesel Telescopic Boom", "17m Tracked Spider Boom",
            "23m Tracked Spider Boom"};

    private MainActivity main;

    private View open(String shortcut) throws Exception {
        HomeActivity home = TestApp.launch();
        TestApp.click(home.getWindow().getDecorView(), shortcut);
        main = TestApp.follow(home);
        return shown();
    }

    private View shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.tab_container).getView();
    }

    /**
     * Finds the tab whose tv_title text equals the given string and clicks it; fails when no tab
     * matches.
     */
    private void tab(int title) {
        ViewGroup tabHost = (ViewGroup) main.findViewById(R.id.tabHost);
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            View t = tabHost.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && ((TextView) t).getText().toString().equals(main.getString(title))) {
                t.performClick();
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("no tab");
    }

    private static void tap(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
            TestApp.idle();
        }
    }

    /**
     * Page index of the flipper: 0 is the first question, 3 the height page, 4 the weight page and
     * 5 the results.
     */
    private static int page(View root) {
        return ((ViewFlipper) root.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void slide(View root, int bar, int value) {
        ((SeekBar) root.findViewById(bar)).setProgress(value);
    }

    /**
     * A fixed 320 by 4000 box lays out every row, so any position has a bound holder.
     */
    private static View row(View root, int position) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_products);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertResults(View root, String... names) throws Exception {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_products);
        // Waits for either outcome, an adapter with results or the no_data view shown; with no
        // adapter the count is taken as 0.
        TestApp.await(() -> rv.getAdapter() != null || root.findViewById(R.id.no_data).isShown());
        assertEquals(names.length, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(root, i), R.id.tv_title));
        }
    }

    private void assertDialsTollFree() {
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(main.getString(R.string.toll_free), dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void heightSearchListsTheMatchingMachinesAndOpensThem() throws Exception {
        View root = open("Find a solution");
        tap(root, R.id.outdoor, R.id.uneven_surface, R.id.at_height);
        // Outdoor, uneven and at height together lead to the height page.
        assertEquals(3, page(root));
        slide(root, R.id.heightBar, 12);
        // The bar's progress shows as metres: 12 gives "12 METERS".
        assertEquals("12 METERS", text(root, R.id.tv_heightValue));
        tap(root, R.id.bt_heightSubmit);
        assertEquals(5, page(root));
        assertResults(root, AT_HEIGHT_12);
        assertEquals("Platform Capacity", text(row(root, 0), R.id.tv_capacityLabel));

        row(root, 0).performClick();
        View first = row(root, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_detail).getVisibility());
        tap(first, R.id.tv_view);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 103 is the stub's id for the first result.
        assertEquals(103, detail.getIntExtra("id", -1));
        tap(first, R.id.tv_pdf);
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        String url = pdf.getStringExtra("url");
        assertTrue(url, url.endsWith("/docs/33ft-diesel-scissor.pdf"));
        tap(first, R.id.tv_callNow);
        assertDialsTollFree();
    }

    /** Reached from the Contact tab, the tab keeps one fragment, so a second search reuses it. */
    @Test
    public void liftingSkipsTheHeightPageAndSendsOnlyTheWeight() throws Exception {
        open("Contact us");
        tab(R.string.find_solution);
        View root = shown();
        tap(root, R.id.outdoor, R.id.uneven_surface, R.id.at_height);
        slide(root, R.id.heightBar, 12);
        tap(root, R.id.bt_heightSubmit);
        assertResults(root, AT_HEIGHT_12);

        tab(R.string.contact);
        tab(R.string.find_solution);
        root = shown();
        // Returning to the tab resets the wizard to its first page.
        assertEquals(0, page(root));
        tap(root, R.id.indoor, R.id.smooth_surface, R.id.lifting);
        // Lifting skips the height page and goes straight to the weight page.
        assertEquals(4, page(root));
        slide(root, R.id.weightBar, 1500);
        // The weight shows with a thousands separator: 1500 becomes "1,500 KGS".
        assertEquals("1,500 KGS", text(root, R.id.tv_weightValue));
        tap(root, R.id.bt_weightSubmit);
        // The earlier 12 m must not go along: no forklift reaches 12 m.
        assertResults(root, "6m Compact Telehandler", "1.8t Electric Forklift", "2.5t LPG Forklift");
        assertEquals("Lifting Capacity", text(row(root, 0), R.id.tv_capacityLabel));
    }

    @Test
    public void notSureOffersTheCallAndAJobNoMachineReachesShowsNoData() throws Exception {
        View root = open("Find a solution");
        tap(root, R.id.outdoor);
        checkNotSure(root, R.id.not_sure);
        tap(root, R.id.uneven_surface);
        checkNotSure(root, R.id.not_sure2);

        tap(root, R.id.at_height);
        // A rejected request must not show no_data, so that message means an empty answer, not a
        // failure.
        TestApp.failNext();
        tap(root, R.id.bt_heightSubmit);
        TestApp.awaitFailure();
        assertEquals(View.GONE, root.findViewById(R.id.no_data).getVisibility());

        tab(R.string.contact);
        tab(R.string.find_solution);
        root = shown();
        tap(root, R.id.outdoor, R.id.uneven_surface, R.id.at_height);
        slide(root, R.id.heightBar, 30); // the bar's top; the tallest machine reaches 23 m
        tap(root, R.id.bt_heightSubmit);
        assertResults(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_data).getVisibility());
    }

    private void checkNotSure(View root, int notSure) {
        // A not-sure answer must keep the wizard on the same page and open a dialog whose message
        // is the toll-free number.
        int before = page(root);
        tap(root, notSure);
        assertEquals(before, page(root));
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.toll_free),
                ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and starts nothing.
        tap(call.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(call.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(root, notSure);
        call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button closes the dialog and starts a dial intent.
        tap(call.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(call.isShowing());
        assertDialsTollFree();
    }

    /**
     * Overload for a view already in hand, such as a dialog button, that is not looked up by id.
     */
    private static void tap(View view) {
        view.performClick();
        TestApp.idle();
    }
}
