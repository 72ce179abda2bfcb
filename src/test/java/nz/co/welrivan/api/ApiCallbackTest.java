/*
 * Checks ApiCallback on a bare Activity: building the callback shows a progress dialog, and
 * onFailure hides it and shows a toast. onFailure is called directly with a null call, so no
 * network is used.
 */
package nz.co.welrivan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    @Test
    public void showsProgressWhileTheCallRunsAndReportsAFailure() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ApiCallback<Object> callback = new ApiCallback<>(screen);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        callback.onFailure(null, new IOException("Connection refused"));
        assertFalse(progress.isShowing());
        // The toast text is "Request failed: " followed by the IOException's message.
        assertEquals("Request failed: Connection refused", ShadowToast.getTextOfLatestToast());
    }
}
