package com.almevik.jlptquiz;

import android.content.Context;
import android.os.Looper;

import com.almevik.jlptquiz.activity.SplashActivity;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend stand-in runs on a free port of this machine and APIClient points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    protected Context context;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        APIClient.BASE_URL = "http://localhost:" + server.getPort() + "/api/";
        context = RuntimeEnvironment.getApplication();
        // ButterKnife's click debounce is static: a test that ends right after a click must not leave it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Fetches config the way the splash does, so that encrypted calls have their key. */
    protected void fetchConfig() {
        SplashActivity.getConfig(context);
        waitFor(() -> PrefUtils.getUnixTime(context) != null);
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // What the reply posted to the UI thread just before the condition held runs too.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
