/*
 * Hosts five tabs in a FragmentTabHost, each tab with its own stack of fragments in mStacks, and
 * puts the top fragment of the current tab into tab_container. onTabChanged does the switching: a
 * first visit seeds the tab's stack with a root fragment, a later visit shows the stack's top
 * again, reselecting the current tab pops back to its root, and the menu tab toggles the drawer
 * instead. pushFragments and popFragments keep each stack and the fragment on screen in step.
 * onBackPressed lets the top fragment react before popping it. The starting tab comes from the
 * "selectedTab" extra and defaults to 1.
 */
package nz.co.welrivan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Stack;

import nz.co.welrivan.fragments.BaseFragment;
import nz.co.welrivan.fragments.ContactFragment;
import nz.co.welrivan.fragments.EquipmentFragment;
import nz.co.welrivan.fragments.FindSolutionFragment;
import nz.co.welrivan.utils.Constants;

/**
 * Tabbed screen where each tab keeps its own back stack of fragments, keyed by the tab ids
 * "0".."4" in Constants. The menu tab, "4", only toggles the navigation drawer.
 */
public class MainActivity extends AppCompatActivity
        implements TabHost.OnTabChangeListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Id of the tab whose stack is on screen; it stays null until onTabChanged first takes a
     * non-menu tab.
     */
    private String mCurrentTab;
    /**
     * For each tab id, the top of its stack is the fragment last shown for that tab.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    FragmentTabHost mTabHost;
    NavigationView navigationView;
    DrawerLayout drawer;

    /**
     * A tab index in addTab order, so 1 is the second tab added, find solution.
     */
    private int selectedTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put(Constants.TAB_HOME, new Stack<Fragment>());
        mStacks.put(Constants.TAB_FIND_SOLUTION, new Stack<Fragment>());
        mStacks.put(Constants.TAB_EQUIPMENT, new Stack<Fragment>());
        mStacks.put(Constants.TAB_CONTACT, new Stack<Fragment>());
        mStacks.put(Constants.TAB_MENU, new Stack<Fragment>());

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) findViewById(R.id.navigationView);

        mTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        mTabHost.setOnTabChangedListener(this);

        navigationView.setNavigationItemSelectedListener(this);

        // setup must come before any addTab, since tabs are attached to this fragment manager and
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_container);

        // The home tab is registered with EquipmentFragment, and onTabChanged also seeds its stack
        // with an EquipmentFragment.
        addTab(Constants.TAB_HOME, getString(R.string.home), getResources().getDrawable(R.drawable.tab_home_selector), EquipmentFragment.class);
        addTab(Constants.TAB_FIND_SOLUTION, getString(R.string.find_solution), getResources().getDrawable(R.drawable.tab_find_solution_selector), FindSolutionFragment.class);
        addTab(Constants.TAB_EQUIPMENT, getString(R.string.equipment), getResources().getDrawable(R.drawable.tab_equipment_selector), EquipmentFragment.class);
        addTab(Constants.TAB_CONTACT, getString(R.string.contact), getResources().getDrawable(R.drawable.tab_contact_selector), ContactFragment.class);
        addTab(Constants.TAB_MENU, getString(R.string.menu), getResources().getDrawable(R.drawable.tab_menu_selector), ContactFragment.class);

        // HomeActivity sends 1, 2 or 3 here to open find solution, equipment or contact.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("selectedTab")) {
            selectedTab = getIntent().getIntExtra("selectedTab", 1);
        }
        // Selecting the tab fires onTabChanged through the listener set above, and that call
        // builds the tab's first fragment.
        mTabHost.setCurrentTab(selectedTab);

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
    @Override
    public void onBackPressed() {
        // A stack of one means only the root fragment is showing, so back leaves the activity
        // instead of popping.
        if( mStacks.get(mCurrentTab).size() == 1) {
            finish();
        } else {
            if( mCurrentTab.equals(Constants.TAB_MENU)) {
                drawer.closeDrawer(Gravity.END);
            }
            ((BaseFragment)mStacks.get(mCurrentTab).lastElement()).onBackPressed();
            popFragments();
        }
    }

    /**
     * With shouldAdd false the fragment is shown again without being pushed, as when returning to
     * a tab whose top is already on its stack. commitAllowingStateLoss lets the swap run even
     * after the activity's state has been saved.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAdd) {

        if (shouldAdd)
            mStacks.get(tag).push(fragment);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.tab_container, fragment);
        ft.commitAllowingStateLoss();
    }

    public void popFragments(){

        // The entry below the top is read before the pop, so the stack must hold at least two
        // fragments, which every caller checks first. For example, [A, B, C] shows B and leaves
        // [A, B].
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);

        mStacks.get(mCurrentTab).pop();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        ft.replace(R.id.tab_container, fragment);

        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabChanged(String tabId) {

        // The menu tab never becomes current: it toggles the drawer and then reselects the previous
        // tab with this listener off, so that tab keeps its stack.
        if (tabId.equals(Constants.TAB_MENU)) {

            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                drawer.openDrawer(Gravity.END);
            }
            // mCurrentTab is null if the menu tab is the first tab selected, and parseInt would
            // then throw.
            mTabHost.setOnTabChangedListener(null);
            mTabHost.setCurrentTab(Integer.parseInt(mCurrentTab));
            mTabHost.setOnTabChangedListener(this);

        } else if (tabId.equals(mCurrentTab) && !tabId.equals(Constants.TAB_MENU)) {

            // Reselecting the current tab pops until only its root remains; a stack of three calls
            // popFragments twice.
            while (mStacks.get(tabId).size() > 1) {
                popFragments();
            }

        } else {

            // Set before pushing, because popFragments and onBackPressed work on the stack named
            // by mCurrentTab.
            mCurrentTab = tabId;

            // An empty stack means this is the tab's first visit, so its root fragment is created
            // and pushed.
            if (mStacks.get(tabId).size() == 0) {

                if (tabId.equals(Constants.TAB_HOME)) {
                    pushFragments(tabId, new EquipmentFragment(), true);
                } else if (tabId.equals(Constants.TAB_FIND_SOLUTION)) {
                    pushFragments(tabId, new FindSolutionFragment(), true);
                } else if (tabId.equals(Constants.TAB_EQUIPMENT)) {
                    pushFragments(tabId, new EquipmentFragment(), true);
                } else if (tabId.equals(Constants.TAB_CONTACT)) {

                    pushFragments(tabId, new ContactFragment(), true);

                } else if (tabId.equals(Constants.TAB_MENU)) {

                }

            } else {

                // Returning to the home tab with fragments already on its stack closes the
                // activity.
                if( mCurrentTab.equals(Constants.TAB_HOME)){
                    finish();
                } else {
                    // Shows the fragment left on top at the last visit; passing false keeps it
                    // from being pushed a second time.
                    pushFragments(tabId, mStacks.get(tabId).lastElement(), false);
                }
            }
        }
    }

    private void addTab(final String label, String tabText, Drawable drawable, Class<?> cls) {

        TabHost.TabSpec spec = mTabHost.newTabSpec(label);
        // The tab widget is passed as parent only for layout parameters; setIndicator below
        // attaches the view.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, (TabWidget)findViewById(android.R.id.tabs), false);

        final ImageView iv_icon = (ImageView) tabIndicator.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // TabHost.setCurrentTab returns early when the index is already current, so a
                // click on the current tab would be lost; calling onTabChanged directly turns it
                // into a pop back to the root. The label is parsed as the tab index, so it must be
                // the numeric position of its tab.
                mTabHost.setCurrentTab(Integer.parseInt(label));

                if (label.equals(mCurrentTab)) {
                    onTabChanged(label);
                }
            }
        });

        final TextView tv_title = (TextView) tabIndicator.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title click handler repeats the icon's, so a tap anywhere on the indicator
                // acts the same.
                mTabHost.setCurrentTab(Integer.parseInt(label));
                if (label.equals(mCurrentTab)) {
                    onTabChanged(label);
                }
            }
        });

        iv_icon.setImageDrawable(drawable);
        tv_title.setText(tabText);

        spec.setIndicator(tabIndicator);
        mTabHost.addTab(spec, cls, null);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Stays null for the website item and any unlisted id; those are handled inline or
        // ignored, and the drawer still closes.
        Intent intent = null;

        switch (item.getItemId()){

            case R.id.website: {
                // The website opens in an external browser via ACTION_VIEW rather than inside the
                // app.
                String url = "https://www.liftrental.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            }
            case R.id.company: {
                intent = new Intent(this, WebViewActivity.class);
                // Both page items open WebViewActivity and differ only in the "name" extra.
                intent.putExtra("type", "page");
                intent.putExtra("name", "about-us");
                break;
            }
            case R.id.team: {
                intent = new Intent(this, TeamActivity.class);
                break;
            }
            case R.id.locations: {
                intent = new Intent(this, LocationsActivity.class);
                break;
            }
            case R.id.careers: {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", "page");
                intent.putExtra("name", "careers");
                break;
            }
        }

        if (intent != null) {
            startActivity(intent);
        }
        drawer.closeDrawer(Gravity.END);
        // Returning false means the navigation view does not mark the tapped item as selected.
        return false;
    }

    public void onContactClick(){

        // Index 3 is the fourth tab added, contact; the change goes through onTabChanged like a
        // user tap.
        mTabHost.setCurrentTab(3);

    }

}
