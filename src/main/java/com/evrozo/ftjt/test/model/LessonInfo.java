/*
 * Wraps a lesson list reply: a string code and message, and the lessons as LessonTwoInfo entries.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/** A lesson list reply. */
public class LessonInfo {
    private String code;
    private String msg;
    private List<LessonTwoInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LessonTwoInfo> getData() {
        return data;
    }
}
