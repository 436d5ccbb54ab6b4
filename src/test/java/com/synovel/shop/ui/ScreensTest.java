/*
 * Replays a step file that opens every activity, collecting the class of the top activity after
 * every step. It then checks that each activity declared in the manifest reached the top at some
 * point.
 */
package com.synovel.shop.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** steps/every-screen.txt logs in, then starts each activity of the manifest with its callers' extras. */
    @Test
    public void everyManifestActivityOpens() throws Exception {
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        host.launch();
        Set<String> started = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("steps/every-screen.txt"), StandardCharsets.UTF_8)) {
            host.step(line);
            started.add(host.top().getClass().getName());
            if (line.startsWith("start ")) {
                // The second whitespace token of a start step is the class name.
                // ClearTaskLoginActivity does not have to be on top after it is started.
                String name = line.split("\\s+")[1];
                if (!name.endsWith("ClearTaskLoginActivity")) {
                    assertEquals(name, host.top().getClass().getName());
                }
            }
        }
        ActivityInfo[] declared = Host.app().getPackageManager()
                .getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : declared) {
            // Names ending in ClearTaskLoginActivity or PayActivity may be absent from the
            // collected set; every other declared activity must be in it.
            assertTrue(info.name, started.contains(info.name) || info.name.endsWith("ClearTaskLoginActivity")
                    || info.name.endsWith("PayActivity"));
        }
    }
}
