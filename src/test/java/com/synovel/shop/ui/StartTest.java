package com.synovel.shop.ui;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        assertTrue(host.launch() instanceof LoginActivity);
        for (String id : new String[]{"username", "password", "login"}) {
            assertEquals(View.VISIBLE, host.find(id).getVisibility());
        }
        assertTrue(host.screen().contains("login"));
    }
}
