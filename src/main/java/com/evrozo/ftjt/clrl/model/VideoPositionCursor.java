/*
 * Writes VideoPosition entities into ObjectBox using the property ids from VideoPosition_. It
 * reads and writes the entity's id, videoId and position fields directly rather than through
 * getters. The nested Factory is what VideoPosition_ exposes as its cursor factory.
 */
package com.evrozo.ftjt.clrl.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for VideoPosition.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private static final VideoPosition_.VideoPositionIdGetter ID_GETTER =
            VideoPosition_.__ID_GETTER;

    private final static int __ID_videoId = VideoPosition_.videoId.id;
    private final static int __ID_position = VideoPosition_.position.id;

    @Override
    public final long getId(VideoPosition object) {
        return ID_GETTER.getId(object);
    }

    public VideoPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoPosition_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId is sent with property id 0 and no value.
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Only videoId and position carry real property ids; position goes into an int slot and
        // every other slot is 0 or null.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Stores the id the store assigned directly in the entity's field.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoPositionCursor(tx, cursor, boxStore);
        }
    }
}
