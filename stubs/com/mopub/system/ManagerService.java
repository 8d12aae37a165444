// Stand-in for the MoPub SDK's ManagerService (served by no registry here): a plain service that the app starts.
package com.mopub.system;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ManagerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
