/*
 * Holds the parsed handout reply: the entries of one folder, each a sub-folder or a file with its
 * name and address.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/**
 * Handout/myhandout: the folders (type 0) and files of one handout folder.
 */
public class HandoutInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * 0 marks a folder; any other value is a file.
         */
        private int type;
        private String file_name;
        /**
         * The address a file entry opens.
         */
        private String file_url;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }
    }
}
