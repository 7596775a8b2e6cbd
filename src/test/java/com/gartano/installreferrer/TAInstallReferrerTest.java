/*
 * Robolectric tests that run UnityExample.start in several device setups and check the last
 * message the UnityPlayer stub logged, as "object.method: text". A referrer from the stub Play
 * Store arrives unchanged, each failure gives its own ERROR text, and nothing is logged once
 * currentActivity is null.
 */
package com.gartano.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TAInstallReferrerTest
{
    /**
     * Runs queued main-looper tasks first, returns the last "Unity" log message (null if none),
     * then clears the log so the next call sees only new messages.
     */
    String unityReceived()
    {
        ShadowLooper.idleMainLooper();
        String received = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            received = item.msg;
        ShadowLog.clear();
        return received;
    }

    @Test
    public void sendsPlayStoreReferrerToGameObject()
    {
        UnityExample.start("utm_source=mail");
        assertEquals("ReferrerReceiver.OnReferrer: utm_source=mail", unityReceived());
        // An empty referrer makes the stub service throw DeadObjectException.
        UnityExample.start("");
        assertEquals("ReferrerReceiver.OnReferrer: ERROR: Referrer not received", unityReceived());
    }

    @Test
    public void sendsErrorsOrNothing()
    {
        // Null skips installing the store package.
        UnityExample.start(null);
        assertEquals("ReferrerReceiver.OnReferrer: ERROR: InstallReferrer not supported", unityReceived());
        TAInstallReferrer.instance.onInstallReferrerSetupFinished(InstallReferrerResponse.DEVELOPER_ERROR);
        assertEquals("ReferrerReceiver.OnReferrer: ERROR: responseCode not found", unityReceived());

        // Binding is refused here even though the store is still installed.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        UnityExample.start("utm_source=mail");
        assertEquals("ReferrerReceiver.OnReferrer: ERROR: Unable to connect to the service", unityReceived());

        UnityExample.start(null);
        // Cleared before unityReceived idles the looper, so queued work runs without an activity.
        UnityPlayer.currentActivity = null;
        assertEquals(null, unityReceived());
    }
}
