/*
 * Robolectric test that reaches LocationsActivity from the home screen's Locations shortcut,
 * checks the branch list the ApiStub server returns, and taps a branch to get a maps intent. It
 * then makes the next API request fail, to show that the list is left without an adapter. Each
 * activity is built from the intent the previous one started, through TestApp.follow.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationsActivityTest {

    @Test
    public void listsTheBranchesAndOpensTheTappedOneInMaps() throws Exception {
        HomeActivity home = TestApp.launch();
        TestApp.click(home.getWindow().getDecorView(), "Locations");
        LocationsActivity locations = TestApp.follow(home);
        RecyclerView rv = (RecyclerView) locations.findViewById(R.id.rv_locations);
        // The adapter is set only after the location-list answer reaches the main looper, so
        // TestApp.await polls and idles for up to ten seconds.
        TestApp.await(() -> rv.getAdapter() != null);
        // Views get no layout pass on their own here; laying the list out at a tall size binds
        // every row, so findViewHolderForAdapterPosition returns a holder for each position
        // instead of null.
        rv.layout(0, 0, 320, 2000);

        String[] branches = {"Auckland", "Wellington", "Christchurch"};
        assertEquals(branches.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < branches.length; i++) {
            TextView name = (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            assertEquals(branches[i], name.getText().toString());
        }
        assertEquals("35 Hutt Road, Thorndon, Wellington 6011", ((TextView) rv.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_address)).getText().toString());

        // Tapping the second row must start a VIEW intent aimed at the Google Maps app. Its search
        // query is the row's address with the commas dropped and the spaces turned into plus
        // signs.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent map = shadowOf(locations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://www.google.com/maps/search/?api=1&query=35+Hutt+Road+Thorndon+Wellington",
                map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());

        // failNext has the ApiStub server answer the next request with 500, so the freshly opened
        // LocationsActivity must leave rv_locations without an adapter once the failure toast
        // appears.
        TestApp.failNext();
        TestApp.click(home.getWindow().getDecorView(), "Locations");
        LocationsActivity failed = TestApp.follow(home);
        TestApp.awaitFailure();
        assertNull(((RecyclerView) failed.findViewById(R.id.rv_locations)).getAdapter());
    }
}
