/*
 * Fetches a list of locations from the API, shows them in a scrolling list, and opens a tapped
 * location's map URL in a maps app. onCreate sets up the RecyclerView with a linear layout and
 * starts an asynchronous request. The adapter is created only when a non-null response body
 * arrives, so the list stays empty until then. The same locations field backs both the adapter and
 * onLocationClick, so a clicked position always indexes the list being shown.
 */
package nz.co.welrivan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;

import nz.co.welrivan.adapters.LocationListAdapter;
import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Location;
import nz.co.welrivan.api.model.LocationContent;

import retrofit2.Call;
import retrofit2.Response;

public class LocationsActivity extends AppCompatActivity implements LocationListAdapter.OnItemClickListener {
    RecyclerView rv_locations;

    ArrayList<Location> locations;

    LocationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        setTitle("Locations");

        rv_locations = (RecyclerView) findViewById(R.id.rv_locations);
        // Empty placeholder; no adapter reads it until the response replaces it wholesale.
        locations = new ArrayList<Location>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_locations.setLayoutManager(layoutManager);

        // The request is asynchronous, and Retrofit on Android delivers enqueue callbacks on the
        // main thread, so the callback below may touch views directly.
        getLocations();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up arrow, enabled at the end of onCreate, behaves like the system
            // back button.
            case android.R.id.home:

                onBackPressed();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

    private void getLocations() {

        Call<Envelope<LocationContent>> call = ApiClient.getClient(ApiService.class).locations();

        call.enqueue(new ApiCallback<Envelope<LocationContent>>(this){

            @Override
            public void onResponse(Call<Envelope<LocationContent>> call, Response<Envelope<LocationContent>> response) {

                super.onResponse(call, response);

                // body() is null for non-success responses, which ApiCallback has reported.
                Envelope<LocationContent> envelope = response.body();
                if (envelope == null) {
                    return;
                }

                // Assigning the field instead of adding to it keeps positions passed to
                // onLocationClick aligned with the adapter built on the next line.
                locations = envelope.getData().getLocations();

                // A fresh adapter is built over the new list on each response, and this activity
                // is registered as its click listener.
                adapter = new LocationListAdapter(LocationsActivity.this, locations);

                adapter.setOnItemClickListener(LocationsActivity.this);

                rv_locations.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<Envelope<LocationContent>> call, Throwable t) {

                super.onFailure(call, t);

            }
        });

    }

    @Override
    public void onLocationClick(int position) {

        // The position comes from the adapter, which holds this same list, so it picks the tapped
        // entry's map URL.
        String strUri = locations.get(position).getMap_url();

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));

        // setClassName sends the intent to one named maps activity instead of letting the system
        // choose a handler for the URI.
        intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");

        startActivity(intent);

    }
}
