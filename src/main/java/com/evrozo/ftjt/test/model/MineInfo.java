/*
 * Holds the user info reply. Unlike the lesson replies, code here is an int, and the nested
 * DataBean carries the ID card number, real name and lock flag.
 */
package com.evrozo.ftjt.test.model;

/**
 * Mine/getUserInfo: the user's real name, ID card number and whether they are locked.
 */
public class MineInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id_card;
        private String real_name;
        /**
         * An int flag, unlike the string flags of the lesson models.
         */
        private int is_lock;

        public String getId_card() {
            return id_card;
        }

        public String getReal_name() {
            return real_name;
        }

        public int getIs_lock() {
            return is_lock;
        }
    }
}
