/*
 * Runs the whole app start in one test, logging to the console from start to finish. It starts the
 * local API servers, points MgoConfig and the device report URL at them, and grants the
 * permissions the launcher activity checks, so the launcher goes straight to MainActivity. The
 * intent that activity starts is used to build MainActivity. The test waits at each step for the
 * asynchronous work to finish, then calls Init() and prints the channel, the package and every
 * UnityPlayer message the game received.
 */
package com.dortenia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import generalClass.MgoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import testsupport.Until;

/**
 * The program's start (not part of the test suite): `mvn -B test -Dtest=AppStart`. Starts the
 * stand-in servers, launches the launcher activity with its permissions granted, follows it to
 * MainActivity, calls Init() as the game does, and prints the app's log and what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends every log tag to standard output, so the app's own log appears in the printed run.
        ShadowLog.stream = System.out;
        ApiServer server = ApiServer.startAll();
        try {
            // Set before any activity starts, so the first API call already goes to the local
            // server.
            MgoConfig.apiUrl = server.apiUrl();
            Application app = RuntimeEnvironment.getApplication();
            // Granting all three permissions up front means the launcher shows no dialog and
            // starts MainActivity at once.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            RequestPermissionsActivity gate = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
            // The launcher's own intent is reused, so MainActivity gets exactly the extras the
            // launcher passes.
            Intent next = shadowOf(gate).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The channel and package are read after setup returns, so the test polls until
            // cpackage is filled.
            Until.until(() -> !main.cpackage.isEmpty());
            main.noticurl = server.deviceUrl();
            // Init() is held back until the lylx log shows a line with this prefix.
            Until.until(() -> ShadowLog.getLogsForTag("lylx").stream().anyMatch(l -> l.msg.startsWith("sdk初始化")));
            main.Init();
            // ON_GET_INFO is the last message Init() gives the game, so once it arrives the
            // printed list is complete.
            Until.until(() -> !Until.game("ON_GET_INFO").isEmpty());
            System.out.println("== channel " + main.channel + ", package " + main.cpackage);
            System.out.println("== the game received:");
            for (String[] m : UnityPlayer.messages) {
                System.out.println("   " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        } finally {
            // Stops the servers even when a wait or an assertion fails, so their ports are freed
            // for later runs.
            server.stop();
        }
    }
}
