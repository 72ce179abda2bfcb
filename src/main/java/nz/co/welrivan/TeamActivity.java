/*
 * Loads team members grouped by location and shows them as one flat scrolling list. A tap on a
 * member's email address opens a chooser for sending mail. onCreate starts the request every time
 * the activity is created. The response callback writes each location's header followed by its
 * members into a new list, builds the adapter from it, and registers this activity as its click
 * listener.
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

import nz.co.welrivan.adapters.TeamListAdapter;
import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Team;
import nz.co.welrivan.api.model.TeamLocation;

import retrofit2.Call;
import retrofit2.Response;

public class TeamActivity extends AppCompatActivity implements TeamListAdapter.OnClickListener {
    RecyclerView rv_team;
    /**
     * Mixed list of location header objects and Team entries, kept in the order the response gives
     * them.
     */
    ArrayList<Object> teamList;
    TeamListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        setTitle("Our Team");

        rv_team = (RecyclerView) findViewById(R.id.rv_team);
        teamList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_team.setLayoutManager(layoutManager);

        getTeamList();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        switch (item.getItemId()) {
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

    private void getTeamList() {
        Call<Envelope<ArrayList<TeamLocation>>> call = ApiClient.getClient(ApiService.class).teamDetails();
        call.enqueue(new ApiCallback<Envelope<ArrayList<TeamLocation>>>(this) {
            @Override
            public void onResponse(Call<Envelope<ArrayList<TeamLocation>>> call, Response<Envelope<ArrayList<TeamLocation>>> response) {
                // The base ApiCallback handling runs before the list is built.
                super.onResponse(call, response);
                final Envelope<ArrayList<TeamLocation>> envelope = response.body();
                if (envelope == null) {
                    return;
                }
                ArrayList<TeamLocation> teamLocations = envelope.getData();

                // Replaced on each response instead of appended to, so rows are never duplicated.
                teamList = new ArrayList<>();
                for (TeamLocation teamLocation : teamLocations) {
                    teamList.add(teamLocation.getLocation());
                    for (Team team : teamLocation.getMembers()) {
                        teamList.add(team);
                    }
                }

                adapter = new TeamListAdapter(TeamActivity.this, teamList);
                rv_team.setAdapter(adapter);
                // Email taps reach onEmailClick only through this registration. The adapter is not
                // given the listener in its constructor.
                adapter.setOnClickListener(TeamActivity.this);
            }

            @Override
            public void onFailure(Call<Envelope<ArrayList<TeamLocation>>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onEmailClick(String email) {
        // A mailto URI with ACTION_SENDTO limits the choices to email apps. The chooser asks the
        // user to pick one every time instead of using a saved default.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
