package com.evrozo.ftjt.test.model;

import java.util.List;

/** The notices of index/getNotice; a notice id is the id of its article. */
public class NoticeInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private long create_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
