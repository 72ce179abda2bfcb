package nz.co.welrivan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import nz.co.welrivan.adapters.SliderPagerAdapter;

/**
 * Home screen with an auto-advancing tip slider and buttons that open MainActivity on a chosen tab
 * or other screens.
 */
public class HomeActivity extends Activity {

    ViewPager slider;
    SliderPagerAdapter adapter;
    /**
     * Index the slider is advanced from; reread from the pager each tick so manual swipes are
     * respected.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 6000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 6000;// time in milliseconds between successive task executions.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        slider = (ViewPager)findViewById(R.id.slider);
        adapter=new SliderPagerAdapter(HomeActivity.this);
        slider.setAdapter(adapter);

        startTipsScroll();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public void onEquipmentClick(View v){
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        // Tab ids are the string keys "0".."4" in MainActivity; 2 selects the equipment tab.
        intent.putExtra("selectedTab", 2);
        startActivity(intent);

    }
    public void onSolutionClick(View v){

        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("selectedTab", 1);
        startActivity(intent);

    }

    public void onLocationClick(View v){

        Intent intent = new Intent(HomeActivity.this, LocationsActivity.class);
        intent.putExtra("selectedTab", 4);
        startActivity(intent);

    }

    public void onContactClick(View v){
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("selectedTab", 3);
        startActivity(intent);

    }

    public void onNumberClick(View v){

        String callNumber = getString(R.string.toll_free);

        Intent intent;
        intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", callNumber,null));
        startActivity(intent);

    }

    // Create runnable for posting
    private void startTipsScroll(){
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                currentPage = slider.getCurrentItem();
                // At item 100 the index restarts at 0, so the next page shown is 1, not 0.
                if (currentPage == 100) {
                    currentPage = 0;
                }
                slider.setCurrentItem(++currentPage, true);
            }
        };
        // Timer runs on its own thread, so each tick only posts Update to the main-thread handler;
        // ViewPager must not be touched off the UI thread. onDestroy cancels the timer.
        timer = new Timer(); // This will create a new Thread

        // First advance after 6000 ms, then every 6000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);


    }
}
