/*
 * Writes VideoPosition entities to the ObjectBox store, reading and setting the entity's public
 * fields directly rather than through getters.
 */
package com.evrozo.ftjt.qcbc.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for VideoPosition.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;
    /**
     * Ids 2 and 3 from VideoPosition_, matching MyObjectBox.
     */
    private final static int __ID_videoId = VideoPosition_.videoId.id;
    private final static int __ID_position = VideoPosition_.position.id;

    public VideoPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoPosition_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoPosition entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and the first int slot are used, for videoId and position.
        // Every other slot passes id 0 so it is skipped, and videoId does the same when it is
        // null.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, videoId, 0, null, 0, null, 0, null, __ID_position, entity.position, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back lets a later put of the same object update its record.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
