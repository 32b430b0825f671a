/*
 * Holds one lesson item as ten strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order: id, name, duration, allow_try,
 * pic, play_id, pid, lesson_id, is_face, played. The Parcel constructor reads them back in that
 * same order, and CREATOR calls it when rebuilding the object. The other members are plain getters
 * and setters.
 */
package com.evrozo.ftjt.chengda.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonDetailsFourInfo implements Parcelable {

    private String lesson_id;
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
     * These seven fields go first in the parcel, ahead of lesson_id, is_face and played, which are
     * declared above them.
     */
    private String id;
    private String name;
    private String duration;
    private String allow_try;
    private String pic;
    private String play_id;
    private String pid;

    /**
     * The reads must follow writeToParcel exactly. Adding a field to one side without the other at
     * the same place shifts every later value into the wrong field. Null strings come through,
     * since writeString and readString both carry null.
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

    /**
     * Android uses this to rebuild instances from a parcel and to size arrays of them, so it must
     * stay public, static and named CREATOR.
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

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay the same as the order the Parcel constructor reads in.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(allow_try);
        dest.writeString(pic);
        dest.writeString(play_id);
        dest.writeString(pid);
        dest.writeString(lesson_id);
        dest.writeString(is_face);
        dest.writeString(played);
    }
}
