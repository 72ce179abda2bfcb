/*
 * Robolectric tests of HomeActivity. One test drives the tip slider's timer through a real wait, a
 * jump past the last page and the screen's teardown. The other taps each shortcut and checks the
 * intent it starts. The shortcut test goes through TestApp.launch, so the ApiStub server runs and
 * api.base_url is set before the screen is built; the slider test builds HomeActivity directly.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void sliderShowsTheTipsAndAdvancesEverySixSeconds() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the slider's
        // timer is already running when the first check is made.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        ViewPager slider = (ViewPager) home.findViewById(R.id.slider);
        String[] tips = home.getResources().getStringArray(R.array.tips);
        // The first page's tv_tip must hold the first entry of R.array.tips, so the pages follow
        // the array's order.
        assertEquals(tips[0], ((TextView) slider.getChildAt(0).findViewById(R.id.tv_tip)).getText().toString());

        // A wall-clock sleep and then TestApp.idle() run whatever the six-second timer posted to
        // the main looper; 6.5 s leaves room for one tick, moving the page from 0 to 1.
        Thread.sleep(6500);
        TestApp.idle();
        assertEquals(1, slider.getCurrentItem());

        // After the last page the slider starts over.
        slider.setCurrentItem(100, false);
        Thread.sleep(6000);
        TestApp.idle();
        assertEquals(1, slider.getCurrentItem());

        // Once the screen is gone its timer stops.
        screen.pause().stop().destroy();
        // The slider reference outlives the destroyed activity and can still be read, and an
        // unchanged page 1 after another six seconds shows that no tick ran.
        Thread.sleep(6000);
        TestApp.idle();
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        // TestApp.launch starts the ApiStub server once and sets the api.base_url system property
        // before HomeActivity is built.
        HomeActivity home = TestApp.launch();
        View root = home.getWindow().getDecorView();
        // Each pair is a label found by its visible text and the selectedTab extra MainActivity
        // must get; the numbers match the tab order MainActivityTest's tapTab uses (find solution
        // 1, equipment 2, contact 3).
        String[][] shortcuts = {{"Equipment", "2"}, {"Find a solution", "1"}, {"Contact us", "3"}};
        for (String[] shortcut : shortcuts) {
            TestApp.click(root, shortcut[0]);
            // getNextStartedActivity takes the oldest recorded intent off the list, so each loop
            // pass reads the intent from its own click; the -1 default makes a missing extra fail
            // the check.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(shortcut[1]), intent.getIntExtra("selectedTab", -1));
        }

        TestApp.click(root, "Locations");
        assertEquals(LocationsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The toll-free label is found by its string resource's text, and the ACTION_DIAL intent
        // must carry that same number as a tel: URI.
        TestApp.click(root, home.getString(R.string.toll_free));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals(home.getString(R.string.toll_free), dial.getData().getSchemeSpecificPart());
    }
}
