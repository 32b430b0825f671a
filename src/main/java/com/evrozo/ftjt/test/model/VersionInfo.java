package com.evrozo.ftjt.test.model;

/**
 * Reply of Version/getVersion: the newest version code, where to get it and what it brings.
 */
public class VersionInfo {
    private int code;
    private String msg;
    private int version;
    private String url;
    private String content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
