/*
 * Builds one Volley request queue on first use from RootContext's application context and hands
 * that queue to every later caller; getSingleton is synchronized so two threads cannot build two
 * queues.
 */
package com.health.prdemknd.www.hamirpur;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * one volley request queue for the app
 */
public class VolleySingleton {

    private static VolleySingleton singleton;
    private RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = Volley.newRequestQueue(RootContext.getContext());
    }

    public static synchronized VolleySingleton getSingleton() {
        if (singleton == null) {
            singleton = new VolleySingleton();
        }
        return singleton;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
