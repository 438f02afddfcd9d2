/*
 * A fixed-value IParticipant for the tests: the constructor's id serves as both display ID and
 * displayable name, and the flag answers isTeacher.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;

/** A participant of the tests. */
public class Participant implements IParticipant {

    private final String id;
    private final boolean teacher;

    public Participant(String id, boolean teacher) {
        this.id = id;
        this.teacher = teacher;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public String getDisplayID() {
        return id;
    }

    public String getDisplayableName() {
        return id;
    }
}
