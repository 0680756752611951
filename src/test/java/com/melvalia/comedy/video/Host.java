/*
 * Static helpers for tests that need the network. They switch a Wi-Fi connection on or off and
 * start an ApiServer on loopback, handing its URL to the app through a system property. They also
 * advance the main looper while real server threads answer.
 */
package com.melvalia.comedy.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.ApiServer;

/**
 * What the device and the network give the app under Robolectric: a Wi-Fi connection (Robolectric's
 * default networks carry no type name), the stand-in API server on loopback, and time for the
 * main looper while answers arrive.
 */
public class Host {

    public static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Setting the name by reflection makes getTypeName return "WIFI" for this network.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Clearing first keeps repeated calls from piling up networks.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        // A disconnected state leaves no active network, which is how ConnectivityManager reports
        // being offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
    }

    /** Starts the API server on the given port (0: a free one) and points the app at it. */
    public static ApiServer server(int port) throws Exception {
        ApiServer server = ApiServer.start(port);
        // server.port is the bound port, so asking for port 0 still gives a usable URL.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port + "/");
        return server;
    }

    /** Lets the main looper run for about the given time, so network answers come in. */
    public static void run(int millis) throws InterruptedException {
        // Each step moves the fake clock 50 ms and sleeps 20 ms of real time. So 1000 gives 20
        // steps and about 400 ms for the server to answer; under 50 runs no steps.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The final idle runs tasks posted by the last answer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
