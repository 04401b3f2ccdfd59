/*
 * Checks AudioTools' pitch detection and its note and string matching against sine tones from
 * Microphone and against the note table Main loads from its resources. Before each test a freshly
 * created Main supplies notes and frequencies, which share their indexes. Sample buffers come from
 * calling readInShortArray directly, so no AudioRecord or audio thread takes part. Pitch
 * tolerances are in cents, as measured by AudioTools.cents.
 */
package com.tallalor.tun_d_free_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {
    private final AudioTools tools = new AudioTools();
    private List<Note> notes;
    private List<Float> frequencies;

    // The note table as Main loads it from its resources.
    @Before
    public void loadNotes() {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        notes = main.getNotes();
        frequencies = main.getNoteFrequencies();
    }

    /**
     * 14700 samples at 44100 Hz are a third of a second of sound, and the read also sleeps that
     * long. The loudness is the sine's peak sample value.
     */
    private static short[] samples(float hz, int loudness) {
        Microphone microphone = new Microphone();
        microphone.play(hz, loudness);
        short[] samples = new short[14700];
        microphone.readInShortArray(samples, 0, samples.length, true);
        return samples;
    }

    /**
     * Pairs note noteId with the frequency at the same index, as a tuning's string holds it.
     */
    private InstrumentString string(int noteId) {
        InstrumentString string = new InstrumentString();
        string.setNote(notes.get(noteId));
        string.setFrequency(frequencies.get(noteId));
        return string;
    }

    @Test
    public void findsPitchNoteStringAndCents() {
        short[] a2 = samples(110, 8000);
        // 98 and 123.47 Hz lie on either side of the 110 Hz tone.
        float pitch = tools.findPitchWithAudioData((short) 50, Microphone.SAMPLE_RATE_IN_HZ, a2, 98F, 123.47F);
        // A delta of 20 cents lets the reading miss 110 Hz by at most a fifth of a half step.
        assertEquals(0, tools.cents(pitch, 110), 20);
        // This method gets a wide range, 69.3 to 392 Hz, and an empty list, yet it must still land
        // on 110 Hz.
        float found = tools.determinePitchFromCorrelationResultsWithAudioData((short) 50, Microphone.SAMPLE_RATE_IN_HZ, 392F, 69.3F, new ArrayList<>(), a2);
        assertEquals(0, tools.cents(found, 110), 20);

        Note note = tools.findNearestNoteWithPitch(pitch, notes, frequencies);
        // Id 33 is A2; 26, 28 and 38 are D2, E2 and D3, going by half steps.
        assertEquals(Integer.valueOf(33), note.getId());
        assertEquals("A", note.getName());
        List<InstrumentString> strings = Arrays.asList(string(28), string(33), string(38));
        assertSame(strings.get(1), tools.findStringWithPitch(pitch, notes, frequencies, strings));
        // 880 Hz is an octave above 440 Hz, so the result must be 1200 cents, give or take 1.
        assertEquals(1200, tools.cents(880, 440), 1);
    }

    @Test
    public void correlationPeaksWithHarmonicSupportWinOverSubharmonics() {
        // 246.94 Hz is B3, close to three times E2's 82.41 Hz, and E2 is inside the 70 to 700 Hz
        // range; the B must still win.
        float found = tools.determinePitchFromCorrelationResultsWithAudioData((short) 50, Microphone.SAMPLE_RATE_IN_HZ, 700F, 70F, new ArrayList<>(), samples(246.94F, 8000));
        assertEquals(0, tools.cents(found, 246.94F), 20);
    }

    @Test
    public void quietSoundHasNoPitch() {
        // A peak of 40 is too quiet for both methods, and each returns -1 for no pitch.
        short[] quiet = samples(110, 40);
        assertEquals(-1, tools.findPitchWithAudioData((short) 50, Microphone.SAMPLE_RATE_IN_HZ, quiet, 98F, 123.47F), 0);
        assertEquals(-1, tools.determinePitchFromCorrelationResultsWithAudioData((short) 50, Microphone.SAMPLE_RATE_IN_HZ, 392F, 69.3F, new ArrayList<>(), quiet), 0);
    }

    @Test
    public void nearestNoteAtTheEndsAndOnATie() {
        // Pitches far below and far above the table match its end entries, ids 0 and 107.
        assertEquals(Integer.valueOf(0), tools.findNearestNoteWithPitch(1, notes, frequencies).getId());
        assertEquals(Integer.valueOf(107), tools.findNearestNoteWithPitch(20000, notes, frequencies).getId());
        // 150 Hz is 50 Hz from each note. Measured in cents, 200 would be nearer (about 498
        // against 702), so matching goes by Hz and a tie keeps the first entry.
        assertEquals(Integer.valueOf(0), tools.findNearestNoteWithPitch(150, notes.subList(0, 2), Arrays.asList(100F, 200F)).getId());
    }

    @Test
    public void nearestStringByNoteThenByNameInAnotherOctave() {
        // D2 lies two half steps from E2 and five from A2.
        List<InstrumentString> low = Arrays.asList(string(28), string(33));
        // D2 matches no string, so the string fewest half steps away, E2, is chosen.
        assertSame(low.get(0), tools.findStringWithPitch(frequencies.get(26), notes, frequencies, low));
        // E2 is played, but only E4 is strung.
        List<InstrumentString> high = Arrays.asList(string(33), string(52));
        // With E2 played and no E2 string, the E4 string (id 52, 24 half steps up) beats A2, which
        // is only 5 away, because it shares the note name.
        assertSame(high.get(1), tools.findStringWithPitch(frequencies.get(28), notes, frequencies, high));
        assertNull(tools.findStringWithPitch(frequencies.get(28), notes, frequencies, new ArrayList<>()));
    }
}
