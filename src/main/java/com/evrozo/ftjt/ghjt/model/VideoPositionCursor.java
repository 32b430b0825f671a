/*
 * Writes VideoPosition objects into the store. put reads the public id, videoId and position
 * fields directly and passes them to one native collect call. Factory lets VideoPosition_ create
 * these cursors.
 */
package com.evrozo.ftjt.ghjt.model;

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
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId gets property ID 0, so its slot is skipped instead of written.
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and the first int slot carry data, and every other slot pairs
        // ID 0 with an empty value. An entity.id of 0 asks the store for a new ID.
        long id = collect313311(cursor, entity.id, 3,
                __id2, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position,
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Stored back so the next put of this object updates the same record.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
