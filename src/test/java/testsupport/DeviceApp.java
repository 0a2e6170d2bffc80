/*
 * A test Application that, before any activity starts, marks external storage as mounted with an
 * "sdcard" directory and gives Settings.Secure a fixed ANDROID_ID, since Robolectric's default app
 * has neither.
 */
package testsupport;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import org.robolectric.shadows.ShadowEnvironment;

/** The app as it runs on a device: with an Android ID and mounted storage, which Robolectric's lacks. */
public class DeviceApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }
}
