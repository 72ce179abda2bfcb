/*
 * Shows one equipment category as a scrolling list loaded by a single network request, and sends
 * taps on list rows to a detail screen, a PDF viewer or the phone dialer. onCreate reads the
 * category id from the launching intent and starts the request only when that id is present. The
 * response callback flattens each category into its header entry followed by its products, then
 * builds a new adapter from that list. The click callbacks from ProductListAdapter.OnClickListener
 * each start one intent.
 */
package nz.co.welrivan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;

import nz.co.welrivan.adapters.ProductListAdapter;
import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Category;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Product;

import retrofit2.Call;
import retrofit2.Response;

public class ProductListActivity extends AppCompatActivity implements ProductListAdapter.OnClickListener {
    RecyclerView rv_products;
    /**
     * Mixed list of category header objects and Product entries; for example, two categories
     * holding 3 and 2 products give 7 entries in the order header, 3 products, header, 2 products.
     */
    ArrayList<Object> productList;
    ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setTitle("Equipment");

        rv_products = (RecyclerView) findViewById(R.id.rv_products);
        productList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_products.setLayoutManager(layoutManager);

        Bundle bundle = getIntent().getExtras();
        // Without an "id" extra no request is made, so the list never gets an adapter and stays
        // blank.
        if (bundle != null && bundle.containsKey("id")) {
            String categoryId = bundle.getString("id");
            getProductsByCategory(categoryId);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        switch (item.getItemId()) {
            // The up arrow acts like the back button, returning to the previous screen instead of
            // starting a new parent screen.
            case android.R.id.home:
                onBackPressed();
                isProcessed = true;
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
                break;
        }
        return isProcessed;
    }

    private void getProductsByCategory(final String categoryId) {
        Call<Envelope<ArrayList<Category>>> call = ApiClient.getClient(ApiService.class).productsByCategory(categoryId);
        call.enqueue(new ApiCallback<Envelope<ArrayList<Category>>>(this) {
            @Override
            public void onResponse(Call<Envelope<ArrayList<Category>>> call, Response<Envelope<ArrayList<Category>>> response) {
                // The base ApiCallback handling runs before the list is built.
                super.onResponse(call, response);
                Envelope<ArrayList<Category>> envelope = response.body();
                if (envelope == null) {
                    return;
                }
                ArrayList<Category> categories = envelope.getData();
                // A fresh list is built for each response, so a repeated response replaces the
                // rows instead of adding them twice.
                productList = new ArrayList<>();
                for (Category category : categories) {
                    productList.add(category.getCategory());
                    for (Product product : category.getProducts()) {
                        productList.add(product);
                    }
                }

                // The third argument is true only when the requested category id is exactly "12".
                adapter = new ProductListAdapter(ProductListActivity.this, productList, categoryId.equals("12"));
                rv_products.setAdapter(adapter);

                // Logs the number of categories, not the number of products.
                Log.i("ACCESS", "product count: " + categories.size());
            }

            @Override
            public void onFailure(Call<Envelope<ArrayList<Category>>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onViewClick(int id) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onPdfClick(String url) {
        Intent intent = new Intent(this, PdfViewActivity.class);
        // Only a relative path is received, so it is appended to a fixed storage base and the
        // viewer gets a full URL.
        intent.putExtra("url", "https://www.files-host.example/storage/" + url);
        startActivity(intent);
    }

    @Override
    public void onCallClick() {
        String phoneNumber = getString(R.string.toll_free);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null));
        startActivity(intent);
    }
}
