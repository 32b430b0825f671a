/*
 * Holds one lesson's details as parsed from a reply. Plain string fields sit beside two nested
 * lists: images as LessonDetailsFiveInfo and catalog chapters as LessonDetailsThreeInfo, each
 * chapter holding its own videos.
 */
package com.evrozo.ftjt.test.model;

import java.util.ArrayList;

/**
 * Details of one lesson or class. order_state: "0" paid, "1" ordered but unpaid, "2" not ordered.
 */
public class LessonDetailsTwoInfo {
    private String id;
    private String name;
    private String teacher;
    private String price;
    /**
     * Kept as a string, so checks against the codes listed above must compare text, not numbers.
     */
    private String order_state;
    private String pic;
    private String feature;
    private ArrayList<LessonDetailsFiveInfo> imgs;
    private ArrayList<LessonDetailsThreeInfo> catalogs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getPrice() {
        return price;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getPic() {
        return pic;
    }

    public String getFeature() {
        return feature;
    }

    public ArrayList<LessonDetailsFiveInfo> getImgs() {
        return imgs;
    }

    public ArrayList<LessonDetailsThreeInfo> getCatalogs() {
        return catalogs;
    }
}
