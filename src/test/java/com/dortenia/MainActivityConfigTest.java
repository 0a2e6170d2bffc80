/*
 * Tests how MainActivity gets its channel and package name. By default both come from the bundled
 * sdkConfig.txt asset. readDataFile returns the first line of a named entry in a zip-format OBB
 * file. When the asset cannot be read, the third and fourth space-separated words of that OBB line
 * are used instead. The reading finishes after setup returns, so each test polls with Until until
 * cpackage is set.
 */
package com.dortenia;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Until;

@RunWith(RobolectricTestRunner.class)
public class MainActivityConfigTest {

    @Test
    public void startReadsChannelAndPackageFromTheAsset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Until.until(() -> !main.cpackage.isEmpty());
        assertEquals("google", main.channel);
        assertEquals("com.dortenia", main.cpackage);
    }

    @Test
    public void obbEntryGivesItsFirstLineElseNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The file name must follow main.<version>.<package>.obb in the OBB directory, since that
        // is the file a new activity looks for when the asset is missing.
        File obb = new File(main.getObbDir(), "main." + main.getversion() + "." + main.getPackageName() + ".obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/other.txt"));
            zip.write("no".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/sdkConfig.txt"));
            // Only the first line counts: the third word becomes the channel and the fourth the
            // package; the second line is never read.
            zip.write("x y obbchannel obbpkg\nsecond".getBytes(StandardCharsets.UTF_8));
        }
        // Returns the whole first line without splitting it; an entry name that is missing, or an
        // OBB path that does not exist, gives the empty string.
        assertEquals("x y obbchannel obbpkg", main.readDataFile(obb.getPath(), "assets/sdkConfig.txt"));
        assertEquals("", main.readDataFile(obb.getPath(), "assets/missing.txt"));
        assertEquals("", main.readDataFile(obb.getPath() + ".absent", "assets/sdkConfig.txt"));
        // without the bundled asset the OBB line gives channel and package
        MainActivity bare = Robolectric.buildActivity(WithoutAsset.class).setup().get();
        Until.until(() -> !bare.cpackage.isEmpty());
        assertEquals("obbchannel", bare.channel);
        assertEquals("obbpkg", bare.cpackage);
    }

    /** Sees only the framework's assets, so sdkConfig.txt is absent. */
    public static class WithoutAsset extends MainActivity {
        /**
         * Returning the system resources hides the app's own assets, which forces the OBB fallback
         * in the test above.
         */
        @Override
        public Resources getResources() {
            return Resources.getSystem();
        }
    }
}
