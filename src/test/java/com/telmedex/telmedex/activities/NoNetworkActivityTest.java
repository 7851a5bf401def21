/*
 * Checks the app with no network. Before each test, the shadowed connectivity service reports no
 * active network, which isNetworkConnected reads as offline. One test expects a screen that loads
 * data to hand over to the offline screen and close. The other expects the offline screen's retry
 * button to stay put while offline and to open the main screen once a connected network is set.
 */
package com.telmedex.telmedex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmedex.telmedex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkActivityTest {
    /**
     * Kept so that a test can switch on an active network part way through.
     */
    private ShadowConnectivityManager connectivity = null;

    @Before
    public void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
    }

    @Test
    public void aLoaderWithoutNetworkOpensTheOfflineScreen() {
        // The test expects the search screen to check connectivity, start the offline screen and
        // finish, all within setup.
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("query", "city")).setup().get();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NoNetworkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void retryStaysOfflineAndOpensHomeOnceOnline() {
        Activity offline = Robolectric.buildActivity(NoNetworkActivity.class).setup().get();
        offline.findViewById(R.id.btn_retry).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertFalse(offline.isFinishing());
        assertEquals(offline.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network makes getActiveNetworkInfo non-null and isConnected true, so
        // the second tap passes the check.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offline.findViewById(R.id.btn_retry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
