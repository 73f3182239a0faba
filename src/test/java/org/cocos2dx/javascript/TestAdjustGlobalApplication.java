/*
 * Grants INTERNET and VIBRATE to the application before AdjustGlobalApplication.onCreate starts
 * Adjust, so nothing in startup runs without them. Robolectric uses this class in place of the
 * real application because of its Test name prefix.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The application as Android installs it, which Robolectric takes in its place: the manifest's
 * install-time permissions are granted before it starts, as Android does and Robolectric does not.
 */
public class TestAdjustGlobalApplication extends AdjustGlobalApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
