package com.tallalor.tun_d_free_2;

import java.util.List;

/**
 * One entry of R.array.tuningNames. id is the name with underscores for spaces, as R.array spells
 * the tuning's int-array, and notes are its strings from low to high.
 */
public class Tuning {
    String name;
    String id;
    List<Note> notes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }
}
