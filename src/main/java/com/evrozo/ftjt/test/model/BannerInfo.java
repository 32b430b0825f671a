/*
 * Holds the parsed slide reply: a status code, a message and the slides that BannerTwoInfo
 * describes.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/** The index/slide reply. */
public class BannerInfo {
    private String code;
    private String msg;
    private List<BannerTwoInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannerTwoInfo> getData() {
        return data;
    }
}
