package com.evrozo.ftjt.test.model;

/**
 * Reply of lesson/detail_test and lesson/detail.html: code, msg and the lesson's details.
 */
public class LessonDetailsInfo {
    private String code;
    private String msg;
    private LessonDetailsTwoInfo data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LessonDetailsTwoInfo getData() {
        return data;
    }
}
