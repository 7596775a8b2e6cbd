/*
 * Prepares a device and starts TAInstallReferrer. It optionally installs the stub Play Store with
 * a referrer, gives UnityPlayer a fresh activity, then calls Start with the receiving object and
 * method names. run reads the referrer from a system property.
 */
package com.gartano.installreferrer;

import android.app.Activity;

import com.android.vending.PlayStore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
    @Test
    public void run()
    {
        start(System.getProperty("referrer"));
        ShadowLooper.idleMainLooper();
    }

    static void start(String referrer)
    {
        // Null leaves no store installed, while an empty string installs one whose service fails.
        if (referrer != null)
            PlayStore.install(RuntimeEnvironment.getApplication(), referrer);
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        TAInstallReferrer.Start("ReferrerReceiver", "OnReferrer");
    }
}
