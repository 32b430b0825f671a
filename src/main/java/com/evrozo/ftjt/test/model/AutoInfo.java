/*
 * Holds the parsed auto-reply reply of the message service.
 */
package com.evrozo.ftjt.test.model;

/**
 * message/getAuto: the auto-reply content and whether it is on.
 */
public class AutoInfo {
    /**
     * The code is a String here.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * An int flag; its values are not interpreted in this class.
         */
        private int is_auto;

        public String getContent() {
            return content;
        }

        public int getIs_auto() {
            return is_auto;
        }
    }
}
