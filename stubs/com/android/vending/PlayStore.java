// Stand-in for the Play Store on a Robolectric device: its referrer service answers the referrer it was given, or dies if empty.
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class PlayStore
{
    public static void install(Application app, String referrer)
    {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ServiceInfo service = new ServiceInfo();
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(store.packageName, service.name), new IGetInstallReferrerService.Stub()
        {
            @Override
            public Bundle c(Bundle request) throws DeadObjectException
            {
                if (referrer.isEmpty()) throw new DeadObjectException();
                // Only the referrer string goes into the reply, whereas the real Play Store
                // service also returns click and install-begin timestamps.
                Bundle response = new Bundle();
                response.putString("install_referrer", referrer);
                return response;
            }
        });
    }
}
