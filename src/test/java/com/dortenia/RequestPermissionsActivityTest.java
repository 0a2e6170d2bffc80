/*
 * Tests the launcher activity that checks permissions before the game starts. When every
 * permission is already granted it starts MainActivity and finishes at once. Otherwise it asks
 * only for the permissions still missing and reacts to a denial in one of two ways, chosen by
 * shouldShowRequestPermissionRationale. When it is false, a dialog's positive button opens the
 * app's settings page. When it is true, a rationale dialog is shown whose cancel opens an
 * explanation dialog, and that dialog's positive button checks the permissions again. The helpers
 * find each dialog by the start of its message text and run the main looper after each click.
 */
package com.dortenia;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {
    /**
     * The single permission left missing in the denial test, and the array that the request is
     * checked against.
     */
    private final String[] audio = {RECORD_AUDIO};

    @Test
    public void allGrantedStartsTheGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        RequestPermissionsActivity gate = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        // Only the class name is compared, because the started intent is built from a component.
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void denialShowsSettingsRationaleAndExplanation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        RequestPermissionsActivity gate = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        // Storage is already granted, so the request holds RECORD_AUDIO alone.
        assertArrayEquals(audio, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // "never ask again": the settings dialog, whose button opens the app's settings page
        gate.onRequestPermissionsResult(1, audio, denied);
        // The rationale flag is still false at this point, so this denial is treated as a
        // permanent refusal.
        click(dialog("請在-應用設定"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(gate).getNextStartedActivity().getAction());
        // a plain denial: the rationale, then its cancel shows the explanation, whose "知道了" checks again
        shadowOf(gate.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        gate.onRequestPermissionsResult(1, audio, denied);
        click(dialog("此應用程序允許您存儲時授權"), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog explanation = dialog("存取卡");
        // While the explanation dialog is showing, the activity is still alive and waits for the
        // button.
        assertFalse(gate.isFinishing());
        // Granted before the click, so the re-check finds nothing missing and moves on to
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        click(explanation, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    private static AlertDialog dialog(String start) {
        // Reads the most recently shown dialog, so each call must come right after the action that
        // opens the dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith(start));
        return d;
    }

    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Running the main looper lets the click handlers and anything they post finish before the
        // next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
