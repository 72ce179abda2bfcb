/*
 * Robolectric test that opens TeamActivity from MainActivity's team drawer item. It checks the
 * grouped list, where a branch header row is followed by that branch's people, and the email
 * chooser a person's address opens. It then makes the next request fail, to show that the list is
 * left without an adapter. text reads one TextView of a bound row by its adapter position.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    /**
     * Throws NullPointerException if the row at that position is not bound, which is why the list
     * is laid out before it is read.
     */
    private static String text(RecyclerView rv, int position, int id) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachBranchWithItsPeopleAndEmailsThem() throws Exception {
        TestApp.stub();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.team, 0);
        TeamActivity team = TestApp.follow(main);
        RecyclerView rv = (RecyclerView) team.findViewById(R.id.rv_team);
        TestApp.await(() -> rv.getAdapter() != null);
        // A 4000 px tall layout binds rows at least down to position 4, so each holder read below
        // exists.
        rv.layout(0, 0, 320, 4000);

        // Headers and people share the adapter: positions 0 and 4 are branch headers and 1 and 3
        // are people, so a person's position counts the headers before it.
        assertEquals("Auckland", text(rv, 0, R.id.tv_location));
        assertEquals("Aroha Ngata", text(rv, 1, R.id.tv_name));
        assertEquals("Branch Manager", text(rv, 1, R.id.tv_designation));
        // The contact line is a label and a number joined by " : ".
        assertEquals("Phone : 09 555 0140", text(rv, 1, R.id.tv_contact));
        // Sione has no phone, so the mobile is shown.
        assertEquals("Mobile : 022 555 0144", text(rv, 3, R.id.tv_contact));
        assertEquals("Wellington", text(rv, 4, R.id.tv_location));

        // Tapping a person's email view starts a chooser titled "Send email..." that wraps a
        // SENDTO intent with that person's mailto address.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_email).performClick();
        Intent chooser = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send email...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("aroha@hire-company.example", email.getData().getSchemeSpecificPart());

        // After a 500 from the server, a newly opened TeamActivity must leave rv_team without an
        // adapter.
        TestApp.failNext();
        navigation.getMenu().performIdentifierAction(R.id.team, 0);
        TeamActivity failed = TestApp.follow(main);
        TestApp.awaitFailure();
        assertNull(((RecyclerView) failed.findViewById(R.id.rv_team)).getAdapter());
    }
}
