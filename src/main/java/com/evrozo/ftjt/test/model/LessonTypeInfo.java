package com.evrozo.ftjt.test.model;

import java.util.List;

/**
 * Reply of lesson/type.html: code, msg and the lesson types.
 */
public class LessonTypeInfo {
    private String code;
    private String msg;
    private List<LessonTypeTwoInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LessonTypeTwoInfo> getData() {
        return data;
    }
}
