/*
 * Supplies a fixed 101 pages, each an inflated item_slider view whose text is a tip from the tips
 * string array, cycling through the array. instantiateItem adds each view to the container and
 * destroyItem removes it again. The view itself is returned as the page key, and isViewFromObject
 * matches it by identity.
 */
package nz.co.welrivan.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.welrivan.R;

/**
 * Pages of the home screen's tip slider; HomeActivity's timer runs through pages 0 to 100, and page
 * i shows tip i modulo the number of tips.
 */
public class SliderPagerAdapter extends PagerAdapter {

    /**
     * 101 makes positions 0 to 100 valid.
     */
    private static final int PAGE_COUNT = 101;

    Context context;
    String[] tips;

    public SliderPagerAdapter(Context context) {
        this.context = context;
        this.tips = context.getResources().getStringArray(R.array.tips);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, container, false);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // The modulo cycles the tips: with 4 tips, position 9 shows tip 1. The array must not be
        // empty, or the modulo throws ArithmeticException.
        tv_tip.setText(tips[position % tips.length]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity is the whole test.
        return view == object;
    }
}
