/*
 * Holds the message centre's article list reply. The class only reads its fields and never sets
 * them, so they are filled from outside.
 */
package com.evrozo.ftjt.test.bean;

import java.util.List;

/**
 * Reply of Article/getArticleList: the articles of the message centre.
 */
public class MessageBean {
    /**
     * An int status code for the reply.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One article row of the message centre.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String pic;
        /**
         * Arrives as ready-made text, so no timestamp conversion is done for it here.
         */
        private String create_time_str;
        /**
         * The author arrives as plain text.
         */
        private String author;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getCreate_time_str() {
            return create_time_str;
        }

        public String getAuthor() {
            return author;
        }
    }
}
