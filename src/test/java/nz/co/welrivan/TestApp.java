package nz.co.welrivan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import nz.co.welrivan.stub.ApiStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API stand-in once and points ApiClient at it, then opens the app's screens the way a
 * user reaches them: from HomeActivity, following each intent the previous screen started.
 */
final class TestApp {
    private static ApiStub stub;

    static synchronized ApiStub stub() throws IOException {
        if (stub == null) {
            stub = ApiStub.start(0, "stubs/seed.json");
            System.setProperty("api.base_url", "http://127.0.0.1:" + stub.port() + "/api/");
        }
        return stub;
    }

    static HomeActivity launch() throws IOException {
        stub();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Has the stand-in answer the next request with HTTP 500. */
    static void failNext() throws IOException {
        stub().failNext(500);
    }

    /** Runs the main looper until ApiCallback reports that 500. */
    static void awaitFailure() throws InterruptedException {
        await(() -> "Request failed: 500".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        found.get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the api", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
