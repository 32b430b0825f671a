/*
 * Writes VideoPosition entities into the ObjectBox store. It reads id, videoId and position
 * straight from the object's fields and passes them to collect313311 under the ids from
 * VideoPosition_. It then stores the returned id back on the entity.
 */
package com.evrozo.ftjt.xinzhiyu.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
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
        String videoId = entity.videoId;
        // A null videoId is sent with id 0 instead of its property id.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and one int slot carry values; position is always sent with
        // its id, and every other slot is zero or null.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back means later puts of this object pass that id.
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
