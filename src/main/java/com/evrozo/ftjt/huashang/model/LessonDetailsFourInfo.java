/*
 * Holds one lesson entry as ten String fields, with getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, called by CREATOR, reads them back in that same order. A field added to the
 * class has to be added at the same position in both places.
 */
package com.evrozo.ftjt.huashang.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Javadoc sample shows numbers such as id and pid, but every field is kept as a String.
 */
public class LessonDetailsFourInfo implements Parcelable {

    /**
     * id : 1375
     * name : 聆听
     * duration : 0
     * allow_try : 0
     * pic :
     * play_id :
     * pid : 281250
     */

    private String id;
    private String name;
    private String duration;
    private String allow_try;
    private String pic;
    private String play_id;
    private String pid;
    
    //播放相关的Id
    private String lesson_id;
    //面授时间
    private String is_face;
    /**
     * Written and read last in the parcel order, after is_face.
     */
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
     * The reads must follow writeToParcel exactly; if the two orders differ, the values end up in
     * the wrong fields.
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
     * Returns 0 because the class only writes strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, and null fields go through writeString, which can also write
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<LessonDetailsFourInfo> CREATOR = new Creator<LessonDetailsFourInfo>() {
        @Override
        public LessonDetailsFourInfo createFromParcel(Parcel in) {
            return new LessonDetailsFourInfo(in);
        }

        @Override
        public LessonDetailsFourInfo[] newArray(int size) {
            // Used when an array of these objects is unparcelled; every slot starts as null.
            return new LessonDetailsFourInfo[size];
        }
    };

}
