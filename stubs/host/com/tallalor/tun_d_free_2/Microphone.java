/*
 * Stand-in for the microphone, a device: under Robolectric it plays 16-bit mono samples into the
 * app's own AudioRecord, through ShadowAudioRecord's source. It plays a sine tone at a given
 * frequency and loudness, or silence, paced as a real microphone delivers them: 44100 samples a
 * second, so a read of N samples takes N/44100 s.
 */
package com.tallalor.tun_d_free_2;

import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    public static final int SAMPLE_RATE_IN_HZ = 44100;

    private volatile float frequency;
    private volatile int loudness;
    private double phase;

    // Makes this the source of every AudioRecord, silent until a tone is played.
    public static Microphone install() {
        Microphone microphone = new Microphone();
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    // A frequency or loudness of 0 is silence; loudness is the peak sample value, up to 32767.
    public void play(float frequency, int loudness) {
        this.frequency = frequency;
        this.loudness = loudness;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        float frequency = this.frequency;
        int loudness = frequency > 0 ? this.loudness : 0;
        double step = 2 * Math.PI * frequency / SAMPLE_RATE_IN_HZ;
        for (int i = 0; i < sizeInShorts; i++) {
            audioData[offsetInShorts + i] = (short) Math.round(loudness * Math.sin(phase));
            phase = (phase + step) % (2 * Math.PI);
        }
        try {
            Thread.sleep(sizeInShorts * 1000L / SAMPLE_RATE_IN_HZ);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
