/*
 * Holds one lesson entry's ten text fields and lets it travel between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order. The Parcel constructor, called
 * through CREATOR, reads them back in that same order.
 */
package com.evrozo.ftjt.cdjy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, including flags such as allow_try, is_face and played, so any check on
 * them compares text.
 */
public class LessonDetailsFourInfo implements Parcelable {
    private String id;
    private String name;//课节名称
    private String duration;// 时长
    private String allow_try;//是否能试学
    private String pic;
    private String play_id;//播放器对应 ID
    private String pid;//父 ID
    private String lesson_id;//课节 ID
    private String is_face;//课节是否面授
    private String played;//课节是否已学完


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
     * Reads must follow writeToParcel field for field: id, name, duration, allow_try, pic,
     * play_id, pid, lesson_id, is_face, played. A new field has to go at the same place in both,
     * or every later value shifts into the wrong field.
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
     * Android uses CREATOR to rebuild objects from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray makes an array of nulls of the requested size.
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
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null.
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
