/*
 * One stored download record: its video id, title, progress as start against end, status, creation
 * time, definition and verification code. Apart from the id, the values are set only through the
 * full constructor.
 */
package com.evrozo.ftjt.test.model;

import java.util.Date;

/**
 * One downloaded or downloading video, kept in ObjectBox (see DownloadInfo_ and DownloadInfoCursor).
 */
public class DownloadInfo {
    /**
     * The store's key; a new record keeps 0 until ObjectBox assigns one when it is first put.
     */
    private long id;
    private String videoId;
    private String title;
    /**
     * Progress so far, measured against end; DownloadActivity shows start*100/end as a percent.
     */
    private long start;
    /**
     * The total to reach; 0 or less is shown as 0 percent.
     */
    private long end;
    /**
     * An int status code; this class gives no meaning to its values.
     */
    private int status;
    private Date createTime;
    private int definition;
    private String verifyCode;

    /**
     * Empty constructor so the store can build instances when reading.
     */
    public DownloadInfo() {
    }

    /**
     * Leaves id at 0, so a record built here counts as new to the store.
     */
    public DownloadInfo(String videoId, String title, long start, long end, int status, Date createTime, int definition, String verifyCode) {
        this.videoId = videoId;
        this.title = title;
        this.start = start;
        this.end = end;
        this.status = status;
        this.createTime = createTime;
        this.definition = definition;
        this.verifyCode = verifyCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getDefinition() {
        return definition;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
