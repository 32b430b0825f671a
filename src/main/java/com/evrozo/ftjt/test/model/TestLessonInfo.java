/*
 * Holds the trial video list directly under data, with no code field. Each DataBean gives the
 * lesson it belongs to, a full name, a play_id, a picture address and a duration kept as a string.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/** The trial videos of lesson/test_list. */
public class TestLessonInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String lesson_id;
        private String full_name;
        private String play_id;
        private String pic;
        private String duration;

        public String getLesson_id() {
            return lesson_id;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getPlay_id() {
            return play_id;
        }

        public String getPic() {
            return pic;
        }

        public String getDuration() {
            return duration;
        }
    }
}
