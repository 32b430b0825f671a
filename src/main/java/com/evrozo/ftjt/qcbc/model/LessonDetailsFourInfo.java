/*
 * Holds ten text fields of a lesson item and lets Android pass it between components by writing
 * them to a Parcel. writeToParcel and the Parcel constructor form a pair: the constructor reads
 * the strings back in exactly the order they were written, with id first and played last.
 */
package com.evrozo.ftjt.qcbc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonDetailsFourInfo implements Parcelable {

    private String id;
    private String name;
    private String duration;
    private String allow_try;
    private String pic;
    private String play_id;

    private String pid;

    private String lesson_id;
    private String is_face;

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    /**
     * Declared apart from the other fields but still written and read last in the parcel.
     */
    private String played;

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
     * Any field added to the class must be read here at the same position it is written in
     * writeToParcel, or every later field is shifted into the wrong slot.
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
     * Android looks up this static CREATOR to rebuild instances from a parcel; newArray only
     * allocates an empty array of the requested size.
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
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // A null field is written as a null string and read back as null by the constructor.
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
