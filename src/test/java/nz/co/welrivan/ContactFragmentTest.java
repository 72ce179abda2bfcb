/*
 * Drives the contact form in MainActivity's tab under Robolectric against the stubbed api. The
 * tests check what a send posts, how the form validates and resets, and the toll-free dialing.
 * Each test reaches the form either from the home screen's "Contact us" shortcut or by starting
 * MainActivity at tab 3, then fills fields through small helpers. They count the stub's recorded
 * submissions before and after, so submissions left by earlier tests do not matter.
 */
package nz.co.welrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import nz.co.welrivan.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private MainActivity main;
    private View form;

    /**
     * Opens home, taps the labelled shortcut and follows the started intent to MainActivity. It
     * keeps the view of the fragment currently in tab_container for the helpers below.
     */
    private void open() throws Exception {
        HomeActivity home = TestApp.launch();
        TestApp.click(home.getWindow().getDecorView(), "Contact us");
        main = TestApp.follow(home);
        form = main.getSupportFragmentManager().findFragmentById(R.id.tab_container).getView();
    }

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private Spinner location() {
        return (Spinner) form.findViewById(R.id.sp_location);
    }

    /**
     * The click alone only queues work; idling afterwards lets validation toasts and dialogs
     * appear before the test inspects them.
     */
    private void send() {
        form.findViewById(R.id.bt_send).performClick();
        TestApp.idle();
    }

    @Test
    public void sendsTheFormAsAContactRequestAndClearsItOnOk() throws Exception {
        open();
        ApiStub stub = TestApp.stub();
        int sent = stub.submissions().size();
        type(R.id.et_name, "Kiri Walker");
        type(R.id.et_email, "kiri@example.nz");
        type(R.id.et_phone, "021 555 0199");
        // Selection 2 must post as "Wellington" in the map checked below.
        location().setSelection(2);
        type(R.id.et_message, "Need a boom lift for Friday.");
        send();

        // The reply is asynchronous, so the test waits for the confirmation AlertDialog instead of
        // asserting at once.
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(sent + 1, stub.submissions().size());
        // The whole map must match, so an extra, missing or renamed field in the request fails the
        // test.
        assertEquals(Map.of("endpoint", "contactus", "type", "c", "name", "Kiri Walker", "email", "kiri@example.nz",
                "phone", "021 555 0199", "location", "Wellington", "message", "Need a boom lift for Friday."),
                stub.submissions().get(sent));

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Contact us submission", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // Pressing the dialog's button must close it, empty every text field and return the
        // spinner to its "LOCATION" item.
        done.findViewById(R.id.bt_submit).performClick();
        TestApp.idle();
        assertFalse(done.isShowing());
        for (int id : new int[] {R.id.et_name, R.id.et_email, R.id.et_phone, R.id.et_message}) {
            assertEquals("", text(id));
        }
        assertEquals("LOCATION", location().getSelectedItem());

        // The toll-free text starts a dial intent whose number equals the toll_free string.
        form.findViewById(R.id.tv_tollFree).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(main.getString(R.string.toll_free), dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void reportsEachMissingFieldInTurnAndSendsNothing() throws Exception {
        open();
        int sent = TestApp.stub().submissions().size();
        // The two arrays line up: pass i expects message i, then fills field i so the next send
        // gets past it. The order is the order in which the form checks its fields.
        String[] missing = {"Please enter the name.", "Please enter the email.", "Please enter the phone.",
                "Please select the location.", "Please enter the message."};
        Runnable[] fill = {
            () -> type(R.id.et_name, "Kiri Walker"),
            () -> type(R.id.et_email, "kiri@example.nz"),
            () -> type(R.id.et_phone, "021 555 0199"),
            () -> location().setSelection(1),
            () -> type(R.id.et_message, "Hello"),
        };
        for (int i = 0; i < missing.length; i++) {
            send();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        // Every request shows ApiCallback's progress dialog, so no dialog means no request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, TestApp.stub().submissions().size());

        // A request the server turns down is reported, not confirmed, and the form is kept.
        TestApp.failNext();
        send();
        TestApp.awaitFailure();
        // No confirmation dialog and the typed name still in place show the form was neither
        // confirmed nor cleared.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Kiri Walker", text(R.id.et_name));
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedIsDropped() throws Exception {
        ApiStub stub = TestApp.stub();
        int sent = stub.submissions().size();
        // Tab 3 opens the contact form directly, without the home screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("selectedTab", 3)).setup();
        main = screen.get();
        form = main.getSupportFragmentManager().findFragmentById(R.id.tab_container).getView();
        type(R.id.et_name, "Kiri Walker");
        type(R.id.et_email, "kiri@example.nz");
        type(R.id.et_phone, "021 555 0199");
        location().setSelection(1);
        type(R.id.et_message, "Hello");
        form.findViewById(R.id.bt_send).performClick();
        // Captured now, while the request is in flight, because this progress dialog is the one
        // the callback later dismisses.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Closed before the main looper runs again, so before the answer can be delivered.
        screen.pause().stop().destroy();

        // The callback still runs and dismisses the progress dialog, and the request reached the
        // stub, yet no confirmation dialog appears.
        TestApp.await(() -> !progress.isShowing());
        assertEquals(sent + 1, stub.submissions().size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
