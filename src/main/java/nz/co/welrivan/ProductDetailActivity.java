/*
 * Fetches one product by the "id" extra and shows its image, its specification rows, and buttons
 * to request a quote or open its document. onCreate starts the request. The callback stores the
 * product and fills the views, and onClick relies on that stored product, so the buttons do
 * nothing until a response has arrived. Which rows are shown depends on the product's category.
 */
package nz.co.welrivan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Product;

import retrofit2.Call;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {

    Product product;
    /**
     * Read from the "isForklift" extra; it is false when the intent has no extras.
     */
    boolean isForklift;

    ImageView iv_image;

    Button bt_quote, bt_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        setTitle(getString(R.string.equipment));

        iv_image = (ImageView) findViewById(R.id.iv_image);

        bt_quote = (Button) findViewById(R.id.bt_quote);

        bt_download = (Button) findViewById(R.id.bt_download);

        Bundle bundle = getIntent().getExtras();

        // Without an "id" extra nothing is fetched and product stays null, so the buttons do nothing.
        if (bundle != null && bundle.containsKey("id")) {

            int id = bundle.getInt("id");

            getProductDetail(id);

        }

        isForklift = bundle != null && bundle.getBoolean("isForklift");

        bt_quote.setOnClickListener(this);

        bt_download.setOnClickListener(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

    private void getProductDetail(int productId) {

        // Runs asynchronously, so onCreate finishes and the screen shows the layout's defaults
        // before updateDisplay fills it.
        Call<Envelope<Product>> call = ApiClient.getClient(ApiService.class).productDetailsById(productId);

        call.enqueue(new ApiCallback<Envelope<Product>>(this){

            @Override
            public void onResponse(Call<Envelope<Product>> call, Response<Envelope<Product>> response) {

                super.onResponse(call, response);

                // body() is null on a non-success response, which ApiCallback has reported.
                Envelope<Product> envelope = response.body();
                if (envelope == null) {
                    return;
                }

                // Stored in the field because onClick reads it later to build the quote and
                // download intents.
                product = envelope.getData();

                updateDisplay(product);

            }

            @Override
            public void onFailure(Call<Envelope<Product>> call, Throwable t) {

                super.onFailure(call, t);

            }
        });

    }

    private void updateDisplay(Product product) {

        // The image path from the server is appended to the storage base URL, and Picasso loads it
        // into iv_image asynchronously.
        Picasso.with(this)
                .load("https://www.liftrental.example/storage/" + product.getImage())
                .into(iv_image);

        // For any category other than 12, rows 3, 4, 6, 7 and 9 to 12, their matching view3 to
        // view12 views, and the download button are made visible. Category 12 leaves them as the
        // layout sets them and relabels the capacity field instead.
        if (product.getCategory() != 12) {

            findViewById(R.id.row3).setVisibility(View.VISIBLE);
            findViewById(R.id.row4).setVisibility(View.VISIBLE);
            findViewById(R.id.row6).setVisibility(View.VISIBLE);
            findViewById(R.id.row7).setVisibility(View.VISIBLE);
            findViewById(R.id.row9).setVisibility(View.VISIBLE);
            findViewById(R.id.row10).setVisibility(View.VISIBLE);
            findViewById(R.id.row11).setVisibility(View.VISIBLE);
            findViewById(R.id.row12).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_download).setVisibility(View.VISIBLE);

            findViewById(R.id.view3).setVisibility(View.VISIBLE);
            findViewById(R.id.view4).setVisibility(View.VISIBLE);
            findViewById(R.id.view6).setVisibility(View.VISIBLE);
            findViewById(R.id.view7).setVisibility(View.VISIBLE);
            findViewById(R.id.view9).setVisibility(View.VISIBLE);
            findViewById(R.id.view10).setVisibility(View.VISIBLE);
            findViewById(R.id.view11).setVisibility(View.VISIBLE);
            findViewById(R.id.view12).setVisibility(View.VISIBLE);

        } else {

            // Only the label changes; the value below is still filled from the same field as for
            // every other category.
            TextView tv_capacityLabel = (TextView) findViewById(R.id.tv_capacityLabel);
            tv_capacityLabel.setText("Lifting Capacity (kilograms)");

        }

        ((TextView) findViewById(R.id.tv_brand))
                .setText(": " + (product.getBrand() != null ? product.getBrand() : "-"));
        ((TextView) findViewById(R.id.tv_model))
                .setText(": " + (product.getModel() != null ? product.getModel() : "-"));
        ((TextView) findViewById(R.id.tv_platformHeight))
                .setText(": " + (product.getPlatform_height() != null ? product.getPlatform_height() : "-"));
        ((TextView) findViewById(R.id.tv_workingHeight))
                .setText(": " + (product.getWorking_height() != null ? product.getWorking_height() : "-"));
        ((TextView) findViewById(R.id.tv_platformCapacity))
                .setText(": " + (product.getPlatform_capacity() != null ? product.getPlatform_capacity() : "-"));
        ((TextView) findViewById(R.id.tv_overallWidth))
                .setText(": " + (product.getOverall_width() != null ? product.getOverall_width() : "-"));
        ((TextView) findViewById(R.id.tv_overallHeight))
                .setText(": " + (product.getOverall_height() != null ? product.getOverall_height() : "-"));
        ((TextView) findViewById(R.id.tv_weight))
                .setText(": " + (product.getWeight() != null ? product.getWeight() : "-"));
        ((TextView) findViewById(R.id.tv_platformWidth))
                .setText(": " + (product.getPlatform_width() != null ? product.getPlatform_width() : "-"));
        ((TextView) findViewById(R.id.tv_platformLength))
                .setText(": " + (product.getPlatform_length() != null ? product.getPlatform_length() : "-"));
        ((TextView) findViewById(R.id.tv_upOverHeight))
                .setText(": " + (product.getUp_over_height() != null ? product.getUp_over_height() : "-"));
        ((TextView) findViewById(R.id.tv_horizontalReach))
                .setText(": " + (product.getHorizontal_reach() != null ? product.getHorizontal_reach() : "-"));

    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View view) {

        // Before the detail response has arrived product is null and there is nothing to open.
        if (product == null) {
            return;
        }

        if (view.getId() == R.id.bt_quote) {

            Intent intent = new Intent(this, QuoteActivity.class);

            // Only the product name is passed to QuoteActivity.
            intent.putExtra("productName", product.getName());

            startActivity(intent);

        } else if (view.getId() == R.id.bt_download) {

            Intent intent = new Intent(this, PdfViewActivity.class);

            // Uses the same storage base URL as the image, with the product's document path
            // appended.
            intent.putExtra("url", "https://www.liftrental.example/storage/" + product.getDocument());

            startActivity(intent);

        }

    }

}
