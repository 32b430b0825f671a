/*
 * Writes VideoPosition entities into an ObjectBox store. The store asks the Factory for a cursor
 * bound to a transaction, and put sends videoId and position to the native collect call beside
 * their ids from VideoPosition_. It then stores the id the store assigns back onto the entity.
 */
package com.evrozo.ftjt.huashang.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "VideoPosition".
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    @Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shared with VideoPosition_, which reads the public id field directly.
     */
    private static final VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;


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
        // The fields are read directly, not through getters, so they must stay reachable from this
        // package.
        String videoId = entity.videoId;
        // A null videoId is sent with id 0, so nothing is stored for it in this write.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only videoId and position carry real property ids; every other slot gets id 0 and is
        // ignored.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // With the id written back, a second put of this object updates its record instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
