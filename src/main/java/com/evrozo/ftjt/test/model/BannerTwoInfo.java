package com.evrozo.ftjt.test.model;

/** A slide: type "0" goes into the carousel, others are single ad images. */
public class BannerTwoInfo {
    private String type;
    private String pic;

    public String getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }
}
