/*
 * Checks which services a connectivity-change broadcast starts. With is_signup set and the device
 * online, the three sync services start in a fixed order; otherwise none start.
 */
package com.health.prdemknd.www.hamirpur.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.health.prdemknd.www.hamirpur.StubServerCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class NetStatReceiverTest extends StubServerCase {

    private List<String> servicesStartedByAConnectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the receiver run before the started services are read.
        shadowOf(getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each service it returns, so this loop drains the queue and
        // a later call sees only new starts.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getShortClassName());
        }
        return started;
    }

    @Test
    public void aConnectivityChangeStartsTheThreeServicesOnceSignedUpAndOnline() {
        app.getSharedPreferences("emp_dat", 0).edit().putBoolean("is_signup", true).commit();
        assertEquals(Arrays.asList(".services.ServiceAttendance", ".services.ServiceGPSAttendance",
                ".services.ServiceLeave"), servicesStartedByAConnectivityChange());
    }

    @Test
    public void itStartsNoneWhenNotSignedUpOrOffline() {
        // Runs before is_signup is set, covering the not-signed-up case on an online device.
        assertEquals(Collections.emptyList(), servicesStartedByAConnectivityChange());

        app.getSharedPreferences("emp_dat", 0).edit().putBoolean("is_signup", true).commit();
        // With no active network the device counts as offline, even though is_signup is now true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Collections.emptyList(), servicesStartedByAConnectivityChange());
    }
}
