package com.evrozo.ftjt.test.model;

/**
 * Play position of one video, kept in ObjectBox (see VideoPosition_ and VideoPositionCursor).
 */
public class VideoPosition {
    public long id;
    public String videoId;
    public int position;

    public VideoPosition() {
    }

    public VideoPosition(String videoId, int position) {
        this.videoId = videoId;
        this.position = position;
    }
}
