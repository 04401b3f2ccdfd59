/*
 * Drives Main end to end under Robolectric. Microphone.install makes each test's tone feed every
 * AudioRecord, Main's own audio thread analyses it, and Start.screen flattens the tuning, lit
 * strings, note, meter and volume bars into one string for the assertions. Tests that need live
 * audio start Main with start() and poll with waitFor. Tests of display rules post messages
 * straight to Main's UI handler with send. saveTuning sets the tuning index in Main's private
 * preferences before Main starts, and close() destroys every started Main and joins the audio
 * thread.
 */
package com.tallalor.tun_d_free_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The screen when nothing is heard: an empty note, no meter lights and no green volume bars.
     */
    private static final String AT_REST = " | note \"\" | meter at rest | volume 0/5";
    /**
     * Tuning 0, with six strings and none lit.
     */
    private static final String STANDARD = "tuning \"Standard Guitar\" | strings [E, A, D, G, B, E]";
    // E2 (82.41 Hz) 40 cents sharp: the meter's reading is within 20 cents of that, whatever the phase.
    private static final float E2_SHARP = 84.35F;

    /**
     * Created with each test instance, so it is the source before any Main opens its AudioRecord;
     * it stays silent until play is called.
     */
    private final Microphone microphone = Microphone.install();
    /**
     * Controllers from start(), plus any a test adds itself, for close to tear down.
     */
    private final List<ActivityController<Main>> started = new ArrayList<>();

    private Main start() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void close() throws InterruptedException {
        for (ActivityController<Main> controller : started) {
            // Skips controllers a test has already destroyed.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The audio thread is found by its name; the join waits up to 5 s for it to end its
            // current read and exit after destroy.
            if (thread.getName().equals("AudioProcessor Thread")) thread.join(5000);
        }
    }

    // The audio thread runs by itself: poll, running what it posted to the main looper.
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Runs what the audio thread posted; without idling, Main's handler never updates the
            // views and the condition never turns true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void saveTuning(int tuning) {
        // commit stores the value synchronously, before Main is started.
        RuntimeEnvironment.getApplication().getSharedPreferences(Main.privatePreferencesId, Context.MODE_PRIVATE)
                .edit().putInt(Main.tuningPreferenceId, tuning).commit();
    }

    // Hands a message to Main's UI handler, as its audio processor does: 1 a note, 2 the volume.
    private static void send(Main main, int what, Bundle data) throws Exception {
        // uiUpdateHandler is private, so it is read by reflection, and these tests depend on that
        // field name.
        Field field = Main.class.getDeclaredField("uiUpdateHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(main);
        Message message = Message.obtain(handler, what);
        message.setData(data);
        handler.sendMessage(message);
        // sendMessage only queues the message; idle runs it before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The noteId, noteName and variance keys match what Main's handler reads for message 1. The
     * name is always E, and only the id and the variance in cents vary.
     */
    private static Bundle note(int noteId, float variance) {
        Bundle data = new Bundle();
        data.putInt("noteId", noteId);
        data.putString("noteName", "E");
        data.putFloat("variance", variance);
        return data;
    }

    @Test
    public void opensOnTheFirstTuningAtRest() {
        Main main = start();
        // With no saved preference, Main opens on tuning 0.
        assertEquals(STANDARD + AT_REST, Start.screen(main));
        assertEquals("Settings", ((Button) main.findViewById(R.id.settingsButton)).getText().toString());
    }

    @Test
    public void aToneLightsItsStringsAndTheMeterUntilSilence() {
        microphone.play(E2_SHARP, 8000);
        Main main = start();
        waitFor(() -> Start.screen(main).contains("note \"E\""));
        String screen = Start.screen(main);
        // Both the low and the high E string are expected to light for E2.
        assertTrue(screen, screen.contains("strings [E*, A, D, G, B, E*]"));
        // At 40 cents sharp, zero shows red and the positive lights from ten up; only a prefix is
        // checked because the reading can be off by up to 20 cents.
        assertTrue(screen, screen.contains("meter [zero_red, pos_ten_active, pos_twenty_active"));

        microphone.play(0, 0);
        // Silence must bring back the exact rest screen.
        waitFor(() -> Start.screen(main).equals(STANDARD + AT_REST));
    }

    @Test
    public void aLockedNoteIsDroppedOnlyAfterThreeFailedReads() {
        microphone.play(E2_SHARP, 8000);
        Main main = start();
        TextView note = main.findViewById(R.id.noteTextView);
        waitFor(() -> note.getText().length() > 0);
        microphone.play(0, 0);
        long silence = System.currentTimeMillis();
        // Each of three failed reads takes at least 100 ms, so the note clearing in under 250 ms
        // would mean fewer failures dropped it.
        waitFor(() -> note.getText().length() == 0);
        // Each silent read of at least 4410 samples takes 100 ms.
        assertTrue(System.currentTimeMillis() - silence >= 250);
    }

    @Test
    public void chromaticShowsTheNearestNoteWithoutStrings() {
        // Index 1 is Chromatic, which has no strings.
        saveTuning(1);
        // 261.6 Hz is middle C, C4.
        microphone.play(261.6F, 8000);
        Main main = start();
        waitFor(() -> Start.screen(main).contains("note \"C\""));
        String screen = Start.screen(main);
        assertTrue(screen, screen.startsWith("tuning \"Chromatic\" | strings [] | note \"C\" | meter ["));
    }

    @Test
    public void theBStringIsNotTakenForTheLowerEItsSubharmonic() {
        // 246.94 Hz is B3, the fifth string of tuning 0, and is close to three times E2's 82.41
        // Hz.
        microphone.play(246.94F, 8000);
        Main main = start();
        waitFor(() -> ((TextView) main.findViewById(R.id.noteTextView)).getText().length() > 0);
        String screen = Start.screen(main);
        assertTrue(screen, screen.contains("strings [E, A, D, G, B*, E] | note \"B\""));
    }

    @Test
    public void volumeBarsFollowTheLoudness() {
        // With the bar levels checked below, two bars mean that a 200 peak gives a volume between
        // 151 and 250.
        microphone.play(110, 200);
        Main main = start();
        waitFor(() -> Start.screen(main).endsWith("volume 2/5"));
    }

    @Test
    public void volumeBarsLightStrictlyAboveTheirLevels() throws Exception {
        // This Main is created but not resumed, so no recording runs and only the messages sent
        // here change the screen.
        Main main = Robolectric.buildActivity(Main.class).create().get();
        // A bar lights only strictly above its level of 50, 150, 250, 350 or 450, so 250 lights
        // two bars and 251 lights three.
        int[][] volumeToBars = {{50, 0}, {51, 1}, {151, 2}, {250, 2}, {251, 3}, {351, 4}, {451, 5}};
        for (int[] row : volumeToBars) {
            Bundle data = new Bundle();
            data.putInt("volume", row[0]);
            send(main, 2, data);
            assertTrue("volume " + row[0], Start.screen(main).endsWith("volume " + row[1] + "/5"));
        }
    }

    @Test
    public void meterBandsOnBothSides() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        // Within 7 cents zero shows green. From 7.5 to 10, zero and the ten light on that side
        // show yellow. Above 10, zero shows red, and one light turns active per full ten cents, so
        // 25 lights ten and twenty and 41 reaches forty.
        Object[][] centsToLights = {
                {0F, "[zero_green]"}, {7F, "[zero_green]"}, {-7F, "[zero_green]"},
                {7.5F, "[zero_yellow, pos_ten_yellow]"}, {10F, "[zero_yellow, pos_ten_yellow]"},
                {-10F, "[neg_ten_yellow, zero_yellow]"},
                {10.5F, "[zero_red, pos_ten_active]"},
                {-25F, "[neg_twenty_active, neg_ten_active, zero_red]"},
                {35F, "[zero_red, pos_ten_active, pos_twenty_active, pos_thirty_active]"},
                {41F, "[zero_red, pos_ten_active, pos_twenty_active, pos_thirty_active, pos_forty_active]"},
                {-41F, "[neg_forty_active, neg_thirty_active, neg_twenty_active, neg_ten_active, zero_red]"}};
        for (Object[] row : centsToLights) {
            // Note id 28 is E2, so both E strings of tuning 0 light.
            send(main, 1, note(28, (Float) row[0]));
            String screen = Start.screen(main);
            assertTrue(row[0] + " cents: " + screen, screen.contains("strings [E*, A, D, G, B, E*] | note \"E\" | meter " + row[1]));
        }
        // A note id of -1 clears the note and puts the meter at rest.
        send(main, 1, note(-1, -1F));
        assertTrue(Start.screen(main).contains(" | note \"\" | meter at rest"));
    }

    @Test
    public void aTuningChosenInTheListIsShownAndKept() {
        Main main = start();
        main.findViewById(R.id.settingsButton).performClick();
        // Settings starts TuningsList for a result; Robolectric records the intent rather than
        // opening the list.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TuningsList.class.getName(), request.getComponent().getClassName());

        // The list is built from that intent, so its checked row comes from the extra Main sent.
        TuningsList list = Robolectric.buildActivity(TuningsList.class, request).setup().get();
        ListView rows = list.getListView();
        assertEquals("Select a tuning", ((TextView) list.findViewById(R.id.promptTextView)).getText().toString());
        assertEquals(21, rows.getCount());
        assertEquals("Drop D", rows.getItemAtPosition(5));
        assertEquals(0, rows.getCheckedItemPosition());
        // Row 5 is Drop D.
        shadowOf(rows).performItemClick(5);

        ShadowActivity result = shadowOf(list);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result goes back to Main by hand, as Android would deliver it.
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals("tuning \"Drop D\" | strings [D, A, D, G, B, E]" + AT_REST, Start.screen(main));

        // A new Main, started after the first is destroyed, must still show Drop D, so the choice
        // was saved.
        started.get(0).pause().stop().destroy();
        assertEquals("tuning \"Drop D\" | strings [D, A, D, G, B, E]" + AT_REST, Start.screen(start()));
    }

    @Test
    public void backFromTheListKeepsTheTuning() {
        // Index 7 is Open D.
        saveTuning(7);
        Main main = start();
        main.findViewById(R.id.settingsButton).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        TuningsList list = Robolectric.buildActivity(TuningsList.class, request).setup().get();
        assertEquals(7, list.getListView().getCheckedItemPosition());
        // Back gives RESULT_CANCELED; Main must keep index 7 both on screen and in preferences.
        list.onBackPressed();

        ShadowActivity result = shadowOf(list);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals(7, main.getActiveTuningId());
        assertTrue(Start.screen(main).startsWith("tuning \"Open D\""));
        assertEquals(7, main.getSavedTuningId());
    }

    // A microphone that can't be opened, as without the permission: each AudioRecord stays uninitialized.
    @Implements(AudioRecord.class)
    public static class UnavailableMicrophone {
        /**
         * Returning ERROR from native setup leaves each AudioRecord in STATE_UNINITIALIZED. The
         * parameters must match the native method of the SDK that Robolectric runs.
         */
        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask, int audioFormat,
                int bufferSize, int[] session, Parcel attributionSource, long nativeRecord, int sharedAudioHistoryMs, int halInputFlags) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = UnavailableMicrophone.class)
    public void withoutAMicrophoneTheTunerStaysAtRestThroughPauseAndResume() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        started.add(controller);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, controller.get().getAudioRecord().getState());
        // Pausing and resuming without a usable record must not throw or change the rest screen.
        controller.pause().resume();
        assertEquals(STANDARD + AT_REST, Start.screen(controller.get()));
    }

    @Test
    public void pauseStopsListeningAndResumeStartsItAgain() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        started.add(controller);
        Main main = controller.get();
        AudioRecord record = main.getAudioRecord();
        // A wake lock is held while Main records and released on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, record.getRecordingState());
        assertTrue(lock.isHeld());

        controller.pause();
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.getRecordingState());
        assertFalse(lock.isHeld());

        controller.resume();
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, record.getRecordingState());
        // Resume takes a new wake lock instead of reacquiring the released one.
        assertNotSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A tone reaching the screen proves that listening really resumed.
        microphone.play(E2_SHARP, 8000);
        waitFor(() -> Start.screen(main).contains("note \"E\""));

        controller.pause().stop().destroy();
        // Destroy releases the record, which leaves it uninitialized.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
    }
}
