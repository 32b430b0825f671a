/*
 * Gives static access to two ObjectBox boxes, downloads and video positions, which init must set
 * before any other call or they stay null. A position is found by scanning every stored entry for
 * its videoId. Saving updates the matching entry or inserts a new one.
 */
package com.evrozo.ftjt.test.util;

import com.evrozo.ftjt.test.model.DownloadInfo;
import com.evrozo.ftjt.test.model.VideoPosition;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

/**
 * The app's store of downloads and play positions, over the ObjectBox store DemoApplication builds.
 */
public class DataSet {
    private static Box<DownloadInfo> downloadBox;
    private static Box<VideoPosition> positionBox;

    public static void init(BoxStore boxStore) {
        downloadBox = boxStore.boxFor(DownloadInfo.class);
        positionBox = boxStore.boxFor(VideoPosition.class);
    }

    public static List<DownloadInfo> getDownloadInfos() {
        return downloadBox.getAll();
    }

    /** The kept position of a video, or 0 when it was never played. */
    public static int getVideoPosition(String videoId) {
        VideoPosition videoPosition = findVideoPosition(videoId);
        return videoPosition == null ? 0 : videoPosition.position;
    }

    public static void saveVideoPosition(String videoId, int position) {
        VideoPosition videoPosition = findVideoPosition(videoId);
        if (videoPosition == null) {
            // A new entry has id 0, which ObjectBox treats as new and assigns an id on put. An
            // existing entry keeps its id, so put overwrites it.
            videoPosition = new VideoPosition(videoId, position);
        }
        videoPosition.position = position;
        positionBox.put(videoPosition);
    }

    private static VideoPosition findVideoPosition(String videoId) {
        for (VideoPosition videoPosition : positionBox.getAll()) {
            // Entries with a null videoId never match. If the same videoId was stored twice, the
            // first one scanned wins.
            if (videoPosition.videoId != null && videoPosition.videoId.equals(videoId)) {
                return videoPosition;
            }
        }
        return null;
    }
}
