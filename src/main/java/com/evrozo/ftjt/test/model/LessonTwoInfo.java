/*
 * Holds one lesson entry shared by several list replies. Every field is a string kept as the reply
 * gives it. Only pic has a setter, so callers can replace the image address after parsing while
 * the rest stays as parsed.
 */
package com.evrozo.ftjt.test.model;

/** A lesson of the lists: index/lesson, lesson/lesson, lesson/getMyLesson. */
public class LessonTwoInfo {
    private String id;
    private String type_id;
    private String name;
    private String remark;
    private String label;
    private String label_color;
    private String price;
    private String pic;
    private String debug;
    /**
     * is_live, live_now and lock are strings too, so flag tests on them compare text rather than
     * booleans.
     */
    private String is_live;
    private String live_now;
    private String date_str;
    private String time_str;
    private String lock;

    public String getId() {
        return id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel_color() {
        return label_color;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDebug() {
        return debug;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getLive_now() {
        return live_now;
    }

    public String getDate_str() {
        return date_str;
    }

    public String getTime_str() {
        return time_str;
    }

    public String getLock() {
        return lock;
    }
}
