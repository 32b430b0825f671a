/*
 * A lesson image that can pass through a Bundle, as in the "Img" argument that ClassesInfoFragment
 * reads.
 */
package com.evrozo.ftjt.test.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One introduction image of a lesson.
 */
public class LessonDetailsFiveInfo implements Parcelable {
    private String id;
    private String pic;

    /**
     * Reads in the order writeToParcel writes, id then pic; changing one order without the other
     * swaps the fields.
     */
    protected LessonDetailsFiveInfo(Parcel in) {
        id = in.readString();
        pic = in.readString();
    }

    /**
     * Parcelable requires this to rebuild items, for example when a list of them is read back with
     * getParcelableArrayList.
     */
    public static final Creator<LessonDetailsFiveInfo> CREATOR = new Creator<LessonDetailsFiveInfo>() {
        @Override
        public LessonDetailsFiveInfo createFromParcel(Parcel in) {
            return new LessonDetailsFiveInfo(in);
        }

        @Override
        public LessonDetailsFiveInfo[] newArray(int size) {
            return new LessonDetailsFiveInfo[size];
        }
    };

    public String getPic() {
        return pic;
    }

    @Override
    public int describeContents() {
        // 0, as nothing special such as a file descriptor is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pic);
    }
}
