/*
 * Holds the four int follow values of the course and pitch axes as a mutable object that callers
 * can copy with clone and compare by value, with equals and hashCode using the same four fields.
 */
package com.telnevia.lib.gimbal.data;

import androidx.annotation.NonNull;

/**
 * Follow dead zones and speeds of the course and pitch axes. Java so that Kotlin callers can use
 * both the property and the getter form.
 */
public class FollowSetting implements Cloneable {
    private int courseDead;
    private int courseSpeed;
    private int pitchDead;
    private int pitchSpeed;

    /**
     * Values are stored as given, with no range check.
     */
    public FollowSetting(int courseDead, int courseSpeed, int pitchDead, int pitchSpeed) {
        this.courseDead = courseDead;
        this.courseSpeed = courseSpeed;
        this.pitchDead = pitchDead;
        this.pitchSpeed = pitchSpeed;
    }

    public int getCourseDead() {
        return courseDead;
    }

    public void setCourseDead(int courseDead) {
        this.courseDead = courseDead;
    }

    public int getCourseSpeed() {
        return courseSpeed;
    }

    public void setCourseSpeed(int courseSpeed) {
        this.courseSpeed = courseSpeed;
    }

    public int getPitchDead() {
        return pitchDead;
    }

    public void setPitchDead(int pitchDead) {
        this.pitchDead = pitchDead;
    }

    public int getPitchSpeed() {
        return pitchSpeed;
    }

    public void setPitchSpeed(int pitchSpeed) {
        this.pitchSpeed = pitchSpeed;
    }

    @NonNull
    @Override
    public FollowSetting clone() {
        // Builds the copy through the constructor instead of super.clone, so no
        // CloneNotSupportedException can arise; all fields are primitives, so the copy is fully
        // independent.
        return new FollowSetting(courseDead, courseSpeed, pitchDead, pitchSpeed);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this check and gives false.
        if (!(o instanceof FollowSetting)) return false;
        FollowSetting that = (FollowSetting) o;
        return courseDead == that.courseDead && courseSpeed == that.courseSpeed
                && pitchDead == that.pitchDead && pitchSpeed == that.pitchSpeed;
    }

    @Override
    public int hashCode() {
        // Worked example: for values (1, 2, 3, 4) the result goes 1, 33, 1026, 31810.
        int result = courseDead;
        result = 31 * result + courseSpeed;
        result = 31 * result + pitchDead;
        result = 31 * result + pitchSpeed;
        return result;
    }
}
