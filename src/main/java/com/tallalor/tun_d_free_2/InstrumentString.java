package com.tallalor.tun_d_free_2;

/**
 * One string of the active tuning: its note and that note's frequency in Hz.
 */
public class InstrumentString {
    Note note;
    Float frequency;

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public Float getFrequency() {
        return frequency;
    }

    public void setFrequency(Float frequency) {
        this.frequency = frequency;
    }
}
