/*
 * Checks the equipment catalogue end to end on stub data. It covers the eight-cell category grid
 * and where each cell leads, and the grouped product list with rows that open and close. It also
 * covers the buttons inside an open row, and how forklift rows hide the platform rows. Helpers lay
 * a RecyclerView out in a fixed 480 by 6000 pixel box so every row is bound before it is fetched
 * by position. products() waits for the adapter, which appears only once a product answer arrives.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentCatalogueTest {

    /** Lays the list out tall enough for every row and returns the row at the position. */
    private static View row(RecyclerView rv, int position) {
        // Idling first lets a pending answer or a click's rebind finish before the layout pass.
        TestApp.idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        // Taps rebind rows, so callers fetch the row again after each click instead of keeping the
        // old view.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Compares the resource the drawable was created from: ic_plus for a closed row, ic_minus
        // for an open one.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_plus)).getDrawable()).getCreatedFromResId();
    }

    /** Home, then its Equipment shortcut. */
    private static MainActivity equipmentTab() throws Exception {
        HomeActivity home = TestApp.launch();
        TestApp.click(home.getWindow().getDecorView(), "Equipment");
        return TestApp.follow(home);
    }

    private static RecyclerView grid(MainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager()
                .findFragmentById(R.id.tab_container).getView().findViewById(R.id.rv_equipments);
    }

    private static RecyclerView products(ProductListActivity list) throws Exception {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_products);
        TestApp.await(() -> rv.getAdapter() != null);
        return rv;
    }

    private static RecyclerView productList(String categoryId) throws Exception {
        // Setting the stub up first means the activity's request in onCreate goes to it.
        TestApp.stub();
        return products(Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("id", categoryId)).setup().get());
    }

    @Test
    public void gridShowsTheEightCategoriesAndOpensTheirScreens() throws Exception {
        MainActivity main = equipmentTab();
        RecyclerView grid = grid(main);
        int[] names = {R.string.scissor_lifts, R.string.boom_lifts, R.string.cherry_pickers, R.string.spider_booms,
                R.string.telehandlers, R.string.forklifts, R.string.scaffolding, R.string.event_products};
        int[] art = {R.drawable.equipment_scissor_lift, R.drawable.equipment_boom_lift,
                R.drawable.equipment_cherry_pickers, R.drawable.equipment_spider_boom, R.drawable.equipment_telehandlers,
                R.drawable.equipment_forklift, R.drawable.equipment_scaffolding, R.drawable.equipment_event_products};
        // The first six ids are category ids sent to ProductListActivity; the last two are names
        // sent to WebViewActivity with type "product".
        String[] ids = {"3", "4", "5", "6", "7", "12", "scaffoldings", "event-products"};
        assertEquals(8, grid.getAdapter().getItemCount());

        for (int i = 0; i < 8; i++) {
            View cell = row(grid, i);
            assertEquals(main.getString(names[i]), text(cell, R.id.tv_title));
            assertEquals(art[i], shadowOf(((ImageView) cell.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
            cell.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Cells 0 to 5 open the product list and cells 6 and 7 open the web view.
            if (i < 6) {
                assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(ids[i], intent.getStringExtra("id"));
            } else {
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("product", intent.getStringExtra("type"));
                assertEquals(ids[i], intent.getStringExtra("name"));
            }
        }
    }

    @Test
    public void scissorLiftsListGroupsProductsAndItsButtonsOpenDetailsSpecSheetAndDialer() throws Exception {
        MainActivity main = equipmentTab();
        row(grid(main), 0).performClick();
        ProductListActivity list = TestApp.follow(main);
        RecyclerView rv = products(list);

        String[] rows = {"Electric Scissor Lifts", "19ft Electric Slab Scissor Lift", "26ft Electric Scissor Lift",
                "Diesel Scissor Lifts", "33ft Rough Terrain Diesel Scissor Lift"};
        assertEquals(rows.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // Positions 0 and 3 are category headers read from tv_category; the others are
            // products read from tv_title. The i % 3 == 0 test fits exactly this five-row layout.
            assertEquals(rows[i], text(row(rv, i), i % 3 == 0 ? R.id.tv_category : R.id.tv_title));
        }

        // Position 2 is the 26ft lift, closed at first.
        assertEquals(R.drawable.ic_plus, icon(row(rv, 2)));
        row(rv, 2).performClick();
        // Fetched again because the tap rebinds the row.
        View product = row(rv, 2);
        assertEquals(View.VISIBLE, product.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(R.drawable.ic_minus, icon(product));
        assertEquals(": 9.9 m", text(product, R.id.tv_height));
        assertEquals(": 450 kg", text(product, R.id.tv_platformCapacity));
        assertEquals("Platform Capacity", text(product, R.id.tv_capacityLabel));
        for (int id : new int[] {R.id.row1, R.id.row4, R.id.row5, R.id.row6, R.id.tv_pdf}) {
            assertEquals(View.VISIBLE, product.findViewById(id).getVisibility());
        }

        product.findViewById(R.id.tv_view).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 102 is the stub's id for the 26ft lift.
        assertEquals(102, detail.getIntExtra("id", -1));

        product.findViewById(R.id.tv_pdf).performClick();
        PdfViewActivity viewer = TestApp.follow(list);
        String url = viewer.getIntent().getStringExtra("url");
        // The spec sheet url is an absolute https address ending in the product's document path.
        assertTrue(url, url.startsWith("https://") && url.endsWith("/storage/docs/26ft-electric-scissor.pdf"));
        String loaded = shadowOf((WebView) viewer.findViewById(R.id.wv_pdf)).getLastLoadedUrl();
        // The web view loads a viewer link that carries the encoded url, not the url itself.
        assertTrue(loaded, loaded.contains(Uri.encode(url)));

        product.findViewById(R.id.tv_callNow).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer gets a tel: uri built from the toll_free string.
        assertEquals(Uri.fromParts("tel", list.getString(R.string.toll_free), null), dial.getData());
    }

    @Test
    public void onlyOneProductIsOpenAtATime() throws Exception {
        // Category 3 is the scissor lift list, whose products sit at positions 1, 2 and 4.
        RecyclerView rv = productList("3");
        row(rv, 1).performClick();
        // Opening position 4 must close position 1.
        row(rv, 4).performClick();
        View first = row(rv, 1);
        View second = row(rv, 4);
        assertEquals(View.GONE, first.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(R.drawable.ic_plus, icon(first));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(R.drawable.ic_minus, icon(second));

        // Tapping the open product again closes it.
        second.performClick();
        second = row(rv, 4);
        assertEquals(View.GONE, second.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(R.drawable.ic_plus, icon(second));
        // After closing, any row can be opened again.
        row(rv, 1).performClick();
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ll_detail).getVisibility());
    }

    @Test
    public void forkliftsShowLiftingCapacityWithoutPlatformRowsOrPdf() throws Exception {
        // First run: a rejected request leaves the list without an adapter.
        TestApp.failNext();
        ProductListActivity failed = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        TestApp.awaitFailure();
        assertNull(((RecyclerView) failed.findViewById(R.id.rv_products)).getAdapter());

        // Second run succeeds; position 5 holds the forklift checked below.
        RecyclerView rv = productList("12");
        row(rv, 5).performClick();
        View forklift = row(rv, 5);
        assertEquals("3.5t Rough Terrain Diesel Forklift", text(forklift, R.id.tv_title));
        assertEquals("Lifting Capacity", text(forklift, R.id.tv_capacityLabel));
        int[] ids = {R.id.row1, R.id.row4, R.id.row5, R.id.row6, R.id.tv_pdf};
        // row1 and row6 become INVISIBLE and keep their space, while row4, row5 and the pdf link
        // become GONE.
        int[] shown = {View.INVISIBLE, View.GONE, View.GONE, View.INVISIBLE, View.GONE};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], forklift.findViewById(ids[i]).getVisibility());
        }
    }
}
