/*
 * Robolectric tests of MainActivity's tab host and navigation drawer. One test enters from the
 * home screen's Equipment shortcut and switches tabs by tapping tab titles. The other opens on the
 * contact tab and checks three things: the menu tab only toggles the drawer, back does not finish
 * the activity, and each drawer item starts its screen. shownFragment reads whatever fragment sits
 * in tab_container, and tapTab finds a tab by its title text and lets the drawer settle before
 * returning.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import nz.co.welrivan.fragments.ContactFragment;
import nz.co.welrivan.fragments.EquipmentFragment;
import nz.co.welrivan.fragments.FindSolutionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Whatever fragment is in tab_container is the one on screen; if the container is empty,
     * findFragmentById gives null and getClass throws, which fails the test.
     */
    private static Class<?> shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.tab_container).getClass();
    }

    /** Taps the title of the tab at the index MainActivity added it with. */
    private static void tapTab(MainActivity main, int index) {
        // Titles are listed in the order the tabs were added, so index 1 means find solution and
        // index 4 the menu tab; the match is on the text, so changing a title string changes which
        // tab is found.
        int[] titles = {R.string.home, R.string.find_solution, R.string.equipment, R.string.contact, R.string.menu};
        ViewGroup tabHost = (ViewGroup) main.findViewById(R.id.tabHost);
        // Children of the tab host that contain no tv_title are passed over by the null check.
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            TextView title = (TextView) tabHost.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals(main.getString(titles[index]))) {
                title.performClick();
                // Nothing draws under Robolectric, so the drawer's slide is run to its end here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Once the looper time has passed, computeScroll lets DrawerLayout finish its
                // settling step, and idle then runs the callbacks it posted, so isDrawerOpen
                // reports the final state.
                main.findViewById(R.id.drawer_layout).computeScroll();
                TestApp.idle();
                return;
            }
        }
        // Reached only when no child shows the wanted title.
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void opensOnTheChosenTabAndSwitchesTabs() throws Exception {
        HomeActivity home = TestApp.launch();
        TestApp.click(home.getWindow().getDecorView(), "Equipment");
        MainActivity main = TestApp.follow(home);
        // The Equipment shortcut sends selectedTab 2, so the activity opens on EquipmentFragment.
        assertEquals(EquipmentFragment.class, shownFragment(main));

        tapTab(main, 1);
        assertEquals(FindSolutionFragment.class, shownFragment(main));
        tapTab(main, 3);
        assertEquals(ContactFragment.class, shownFragment(main));
        // The test expects EquipmentFragment back in the container after the home title (index 0)
        // is tapped, not a fragment of its own.
        tapTab(main, 0);
        assertEquals(EquipmentFragment.class, shownFragment(main));

        // With no selectedTab extra, MainActivity opens on FindSolutionFragment.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FindSolutionFragment.class, shownFragment(plain));
    }

    @Test
    public void menuTabTogglesTheDrawerAndItsItemsOpenScreens() throws Exception {
        // TestApp.stub() starts the ApiStub server and sets api.base_url before MainActivity is
        // built.
        TestApp.stub();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("selectedTab", 3)).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabHost);
        // One fragment deeper on the contact tab: opening the menu must not pop it.
        main.pushFragments("3", new FindSolutionFragment(), true);

        // The first tap on the menu tab opens the drawer at the END edge and the second closes it,
        // and the current tab stays at contact (3) both times.
        tapTab(main, 4);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals(3, tabHost.getCurrentTab());
        tapTab(main, 4);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals(3, tabHost.getCurrentTab());
        // With the drawer closed and a fragment pushed on the contact tab, back must leave the
        // activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigationView);
        // The company and careers items both open WebViewActivity with type "page" and the page
        // name the test expects beside each item id.
        int[] items = {R.id.company, R.id.careers};
        String[] pages = {"about-us", "careers"};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's action as a tap would, so the drawer's item
            // handler is what starts each intent.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("page", intent.getStringExtra("type"));
            assertEquals(pages[i], intent.getStringExtra("name"));
        }
        navigation.getMenu().performIdentifierAction(R.id.team, 0);
        assertEquals(TeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.locations, 0);
        assertEquals(LocationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The website item starts a plain VIEW intent instead of one of the app's screens.
        navigation.getMenu().performIdentifierAction(R.id.website, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // Passing the home button's id (android.R.id.home) to onOptionsItemSelected must finish
        // the activity.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(main.isFinishing());
    }
}
