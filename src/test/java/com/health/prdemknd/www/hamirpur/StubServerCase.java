package com.health.prdemknd.www.hamirpur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Start;
import stub.StubServer;

/** A Robolectric device with Play services, whose app hosts reach the stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerCase {
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Starts once per JVM and points the HTTP proxy at it, so app requests to both hosts reach
        // StubServer.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Repeated for every test, since each test gets a fresh application and package manager.
        Start.installPlayServices(app);
    }

    /** Idles the main looper until check gives something other than null or false. */
    protected static <T> T await(Supplier<T> check) throws InterruptedException {
        // 200 tries with 50 ms sleeps: about 10 s before timing out.
        for (int i = 0; i < 200; i++) {
            // Runs posted main-thread work, such as Volley delivering a response.
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            // The check's own value is returned, e.g. the started Intent.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
