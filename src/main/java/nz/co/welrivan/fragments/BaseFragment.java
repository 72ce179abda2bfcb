package nz.co.welrivan.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments; MainActivity calls onBackPressed before it pops a fragment off its tab's
 * stack.
 */
public class BaseFragment extends Fragment {

    public void onBackPressed() {
    }
}
