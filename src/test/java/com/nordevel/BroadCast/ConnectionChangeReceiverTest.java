/*
 * Checks that MainActivity's no-network hint follows the connectivity state reported by
 * Robolectric's shadow ConnectivityManager. The network helper sets the active network, sends
 * CONNECTIVITY_ACTION and drains the main looper, so the receiver has run before each visibility
 * check. The test goes from no network, to a present but unavailable mobile network, to a
 * connected Wi-Fi network.
 */
package com.nordevel.BroadCast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's ConnectionChangeReceiver shows the no-network hint when the network goes and hides it when it comes back. */
public class ConnectionChangeReceiverTest extends AppTestBase {

    /**
     * The active network must be set before the broadcast, because the receiver reads it while
     * handling the broadcast. Idling the main looper makes delivery happen before the helper
     * returns. A null info means there is no active network at all.
     */
    private static void network(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hintFollowsTheNetwork() {
        MainActivity main = launch(MainActivity.class, new Intent());
        View hint = main.findViewById(R.id.tv_no_network);
        // The hint starts hidden, before any broadcast has been sent.
        assertEquals(View.GONE, hint.getVisibility());
        network(null);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Besides visibility, the hint text must really be on screen, found by walking the decor
        // view.
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("网络不可用，请检查网络设置"));
        // a network that is there but not available still counts as none
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                false, NetworkInfo.State.DISCONNECTED));
        assertEquals(View.VISIBLE, hint.getVisibility());
        // A Wi-Fi network with isAvailable true and state CONNECTED hides the hint again.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, hint.getVisibility());
    }
}
