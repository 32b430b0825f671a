package com.evrozo.ftjt.test.model;

/**
 * One lesson type: its id and name.
 */
public class LessonTypeTwoInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
