/*
 * Holds the friend list reply: an int code and a list of DataBean entries, each giving a staff
 * member's id, nickname and school_id.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/**
 * Reply of Service/getFriendList: the service staff one can chat with.
 */
public class ServicesInfo {
    /**
     * An int here, while several other replies keep code as a string.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String school_id;
        private String id;
        private String nickname;

        public String getSchool_id() {
            return school_id;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
