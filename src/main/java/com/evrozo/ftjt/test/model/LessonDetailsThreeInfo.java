/*
 * Carries one catalog chapter, a name plus a list of LessonDetailsFourInfo videos, through Android
 * parcels by writing and reading the two fields in a fixed order.
 */
package com.evrozo.ftjt.test.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One chapter of a lesson's catalog: its name and its videos.
 */
public class LessonDetailsThreeInfo implements Parcelable {
    private String name;
    private List<LessonDetailsFourInfo> child;

    /**
     * Reads in the same order writeToParcel writes: name first, then the typed list. Changing one
     * side without the other misreads the parcel.
     */
    protected LessonDetailsThreeInfo(Parcel in) {
        name = in.readString();
        child = in.createTypedArrayList(LessonDetailsFourInfo.CREATOR);
    }

    /**
     * Parcelable requires this; the platform uses it to rebuild single chapters and arrays of
     * chapters from a parcel.
     */
    public static final Creator<LessonDetailsThreeInfo> CREATOR = new Creator<LessonDetailsThreeInfo>() {
        @Override
        public LessonDetailsThreeInfo createFromParcel(Parcel in) {
            return new LessonDetailsThreeInfo(in);
        }

        @Override
        public LessonDetailsThreeInfo[] newArray(int size) {
            return new LessonDetailsThreeInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<LessonDetailsFourInfo> getChild() {
        return child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(child);
    }
}
