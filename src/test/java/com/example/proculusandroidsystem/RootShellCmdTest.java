package com.example.proculusandroidsystem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RootShellCmdTest {
    private final RootShellCmd cmd = new RootShellCmd();

    private void expect(String path, String want) throws Exception {
        File f = new File("target/sys/" + path);
        String got = null;
        // Polls up to 100 times, 50 ms apart (about 5 s), because results may land after the call
        // returns. A missing file reads as null, so the loop keeps waiting.
        for (int i = 0; i < 100 && !want.equals(got); i++) {
            Thread.sleep(50);
            got = f.exists() ? Files.readString(f.toPath()).trim() : null;
        }
        assertEquals(want, got);
    }

    @Test
    public void execRunsCommandsInOneSession() throws Exception {
        cmd.exec("x=same\n");
        // Only echoes "same" if x set by the previous call survives, so both calls must share one
        // shell session.
        cmd.exec("echo $x > /sys/session; exit\n");
        expect("session", "same");
        // Gives the exit time to end the session. The next calls must still run afterwards.
        Thread.sleep(500);
        cmd.exec("\n");
        cmd.exec("echo new > /sys/session\n");
        expect("session", "new");
    }

    @Test
    public void buzzerOnThenOff() throws Exception {
        cmd.openBuzzer();
        expect("class/gpio/export", "168");
        expect("class/gpio/gpio168/value", "1");
        cmd.closeBuzzer();
        expect("class/gpio/gpio168/value", "0");
    }

    @Test
    public void simulateKeyReachesInput() throws Exception {
        cmd.simulateKey(4);
        expect("input", "keyevent 4");
    }

    @Test
    public void navigationHiddenThenShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RootShellCmd.hideNavigation(activity);
        RootShellCmd.showNavigation(activity);
        var sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        for (int i = 0; i < 2; i++) {
            assertEquals("marvsmart_bar", sent.get(i).getAction());
            // Hide must send false and show true. The default is the opposite value, so a missing
            // extra fails.
            assertEquals(i == 1, sent.get(i).getBooleanExtra("marvsmart_swich", i == 0));
        }
    }
}
