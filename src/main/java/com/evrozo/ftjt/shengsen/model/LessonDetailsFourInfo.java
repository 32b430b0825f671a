/*
 * Holds one lesson entry as plain strings and lets it travel between Android components as a
 * Parcelable, for example inside an Intent extra. writeToParcel writes the ten fields in a fixed
 * order. The Parcel constructor, called through CREATOR, reads them back in that same order. The
 * getters and setters only expose the fields.
 */
package com.evrozo.ftjt.shengsen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonDetailsFourInfo implements Parcelable {
    /**
     * Every value is kept as a String, including duration, so callers must parse any value they
     * need as a number.
     */
    private String id, name, duration,allow_try, pic, play_id,pid,lesson_id;
    private String is_face;
    private String played;

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getIs_face() {
        return is_face;
    }

    public void setIs_face(String is_face) {
        this.is_face = is_face;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    /**
     * The reads must follow writeToParcel's order exactly, because a Parcel carries no field
     * names. Adding a field means adding it at the same position in both methods; otherwise every
     * later field would be read into the wrong variable.
     */
    protected LessonDetailsFourInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        duration = in.readString();
        allow_try = in.readString();
        pic = in.readString();
        play_id = in.readString();
        pid = in.readString();
        lesson_id = in.readString();
        is_face = in.readString();
        played = in.readString();
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAllow_try() {
        return allow_try;
    }

    public void setAllow_try(String allow_try) {
        this.allow_try = allow_try;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * serves callers that unpack arrays of them.
     */
    public static final Creator<LessonDetailsFourInfo> CREATOR = new Creator<LessonDetailsFourInfo>() {
        @Override
        public LessonDetailsFourInfo createFromParcel(Parcel in) {
            return new LessonDetailsFourInfo(in);
        }

        @Override
        public LessonDetailsFourInfo[] newArray(int size) {
            return new LessonDetailsFourInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the contract the Parcel constructor reads back; null values are allowed,
        // since writeString and readString both handle null.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(duration);
        parcel.writeString(allow_try);
        parcel.writeString(pic);
        parcel.writeString(play_id);
        parcel.writeString(pid);
        parcel.writeString(lesson_id);
        parcel.writeString(is_face);
        parcel.writeString(played);

    }
}
