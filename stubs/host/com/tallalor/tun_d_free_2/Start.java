/*
 * The start: runs Main under Robolectric, the app's host, the way Android starts it, while the
 * microphone stand-in plays the tones given on the command line in turn, and prints what the
 * screen shows after each, then what the ads stand-in logged. Not a test: the test command does
 * not run it.
 *
 * Arguments: a tuning index, or - for the saved one, then the tones, each HZ or HZ:LOUDNESS
 * (0 Hz is silence), played for three seconds each.
 */
package com.tallalor.tun_d_free_2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final int[] STRING_VIEWS = {R.id.string1TextView, R.id.string2TextView, R.id.string3TextView,
            R.id.string4TextView, R.id.string5TextView, R.id.string6TextView, R.id.string7TextView};
    private static final int[] METER_VIEWS = {R.id.negFortyImageView, R.id.negThirtyImageView, R.id.negTwentyImageView,
            R.id.negTenImageView, R.id.zeroImageView, R.id.posTenImageView, R.id.posTwentyImageView,
            R.id.posThirtyImageView, R.id.posFortyImageView};
    private static final int[] VOLUME_VIEWS = {R.id.vol1, R.id.vol2, R.id.vol3, R.id.vol4, R.id.vol5};

    public static void main(String[] args) {
        // The runner loads this class again in Robolectric's sandbox, so the arguments go by property.
        System.setProperty("tuner.args", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        String[] args = System.getProperty("tuner.args", "-").trim().split("\\s+");
        Microphone microphone = Microphone.install();
        if (!args[0].equals("-")) {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences(Main.privatePreferencesId, Context.MODE_PRIVATE).edit()
                    .putInt(Main.tuningPreferenceId, Integer.parseInt(args[0])).commit();
        }

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        System.out.println("opened: " + screen(main));
        for (int i = 1; i < args.length; i++) {
            String[] tone = args[i].split(":");
            microphone.play(Float.parseFloat(tone[0]), tone.length > 1 ? Integer.parseInt(tone[1]) : 8000);
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println(args[i] + " Hz: " + screen(main));
        }
        controller.pause().stop().destroy();
        System.out.println("paused and closed");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tun_d: TrackedAdActivity")) {
            System.out.println("ads stand-in log: " + item.msg);
        }
    }

    // The tuning, the string labels (* when lit), the note, the lit meter lights and the green volume bars.
    static String screen(Main main) {
        List<String> strings = new ArrayList<>();
        for (int id : STRING_VIEWS) {
            TextView view = main.findViewById(id);
            if (view.getText().length() > 0) {
                boolean lit = view.getCurrentTextColor() == main.getResources().getColor(R.color.activeBlue);
                strings.add(view.getText() + (lit ? "*" : ""));
            }
        }
        List<String> lights = new ArrayList<>();
        for (int id : METER_VIEWS) {
            String name = drawableName(main.findViewById(id));
            if (!name.endsWith("_inactive") && !name.equals("zero_grey")) lights.add(name);
        }
        int green = 0;
        for (int id : VOLUME_VIEWS) {
            if (drawableName(main.findViewById(id)).startsWith("vol_green")) green++;
        }
        return "tuning \"" + ((TextView) main.findViewById(R.id.tuningTextView)).getText() + "\""
                + " | strings " + strings
                + " | note \"" + ((TextView) main.findViewById(R.id.noteTextView)).getText() + "\""
                + " | meter " + (lights.isEmpty() ? "at rest" : lights)
                + " | volume " + green + "/5";
    }

    private static String drawableName(View view) {
        return view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
