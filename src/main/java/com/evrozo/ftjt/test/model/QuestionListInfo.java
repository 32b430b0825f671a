/*
 * Holds the subject list reply as a list of DataBean, each an id and a title. The reply has no
 * code or message field here.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/** The question bank subjects of lesson/sub_list. */
public class QuestionListInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
