package com.tallalor.tun_d_free_2;

/**
 * One entry of R.array.noteNames. id is the note's index there and in R.array.noteFrequencies,
 * and name is the note name without its octave.
 */
public class Note {
    Integer id;
    String name;

    public Note(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
