package com.peldafen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service MyWidget names in the intent it builds for each widget. Nothing binds to it.
 */
public class StackWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
