/*
 * Generated ObjectBox cursor that writes VideoPosition objects, using the property ids and id
 * getter from VideoPosition_. Unlike DownloadInfoCursor, put reads and writes the entity's id,
 * videoId and position fields directly rather than through getters.
 */
package com.evrozo.ftjt.qcjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CAUTION: Generated code - do not modify by hand.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;


    private final static int __ID_videoId = VideoPosition_.videoId.id;
    private final static int __ID_position = VideoPosition_.position.id;

    public VideoPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoPosition_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoPosition entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its linked ObjectBox without checking its ID (e.g. for creating TOs).
     */
    @Override
    public final long put(VideoPosition entity) {
        // A null videoId gets key 0, so its slot is skipped.
        String videoId = entity.videoId;
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Only the first String slot and the first int slot carry data; every other slot has key 0
        // and is ignored.
        long id = collect313311(cursor, entity.id, 3,
                __id2, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Storing the returned id makes a second put of the same object update its record instead
        // of inserting another.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
