/*
 * Fetches the Play Store install referrer string and passes it to a Unity game object. Start
 * creates a UI-less fragment that holds the Unity callback target and attaches it to Unity's
 * current activity. Once the fragment is created, it builds an InstallReferrerClient and connects.
 * The setup callback then sends either the referrer or an "ERROR:" message through
 * UnitySendMessage.
 */
package com.gartano.installreferrer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.unity3d.player.UnityPlayer;

public class TAInstallReferrer extends Fragment implements InstallReferrerStateListener
{
    public static final String TAG = "InstallReferrer";

    //Unity callback info
    String callbackGameObjectName;
    String callbackMethodName;

    public static TAInstallReferrer instance;

    InstallReferrerClient mReferrerClient;

    public TAInstallReferrer() {
    }

    /**
     * The callback names are set before the transaction commits, so they are in place when
     * onCreate later leads to a reply. Calling this again overwrites instance and adds another
     * fragment under the same tag.
     */
    public static void Start(String gameObjectName, String methodName)
    {

        instance = new TAInstallReferrer();
        instance.callbackGameObjectName = gameObjectName;
        instance.callbackMethodName = methodName;
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, TAG).commit();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = UnityPlayer.currentActivity;

        // With no activity, no client is built and Unity never gets a reply.
        if(activity == null)
        {
            Log.e(TAG, "Empty activity, aborting!");
            return;
        }

        mReferrerClient = InstallReferrerClient.newBuilder(activity).build();
        // The connection result arrives later in onInstallReferrerSetupFinished, with this
        // fragment as the listener.
        mReferrerClient.startConnection(this);
    }


    @Override

    public void onInstallReferrerSetupFinished(int responseCode)
    {
        // Each branch sends one string to Unity, and the error strings start with "ERROR:" so they
        // can be told apart from a referrer.
        switch (responseCode)
        {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try
                {
                    Log.v(TAG, "InstallReferrer conneceted");
                    SendResponseToUnity(mReferrerClient.getInstallReferrer().getInstallReferrer());

                } catch (RemoteException e)
                {
                    e.printStackTrace();
                    SendResponseToUnity("ERROR: Referrer not received");
                }
                // This runs whether or not the read threw, because the catch swallows the
                // RemoteException.
                mReferrerClient.endConnection();
                break;

            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                //API not available on the current Play Store app
                Log.w(TAG, "InstallReferrer not supported");
                SendResponseToUnity("ERROR: InstallReferrer not supported");
                break;

            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                //Connection couldn't be established
                Log.w(TAG, "Unable to connect to the service");
                SendResponseToUnity("ERROR: Unable to connect to the service");
                break;

            default:
                Log.w(TAG, "responseCode not found.");
                SendResponseToUnity("ERROR: responseCode not found");
                break;

        }
    }


    /**
     * A disconnect sends nothing to Unity.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    /**
     * Exceptions from UnitySendMessage are printed and swallowed, so the listener callbacks do not
     * throw.
     */
    void SendResponseToUnity(String response)
    {
        try {
            UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, response);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
