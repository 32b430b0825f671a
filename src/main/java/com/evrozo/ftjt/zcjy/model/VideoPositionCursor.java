/*
 * Writes VideoPosition entities into the ObjectBox store, reading and setting the entity's public
 * fields directly rather than through getters. put sends the string videoId and the int position
 * through one native collect call and stores the returned id back on the entity. Factory lets
 * VideoPosition_ hand out cursors of this type.
 */
package com.evrozo.ftjt.zcjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private static final VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

    private static final int __ID_videoId = VideoPosition_.videoId.id;
    private static final int __ID_position = VideoPosition_.position.id;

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
        // A null videoId gets property id 0, so that slot is skipped rather than written.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and the first long slot are used; position, an int, is
        // widened into that long slot, and every other pair is zeroed to mark it unused.
        long id = collect313311(this.cursor, entity.id,
                3, __id1, videoId, 0, null,
                0, null, 0, null,
                __ID_position, entity.position,
                0, 0L,
                0, 0L,
                0, 0, 0, 0,
                0, 0,
                0, 0.0F, 0, 0.0);
        // Keeps the object's id equal to the one the store used, which matters when a new entity
        // is assigned its id here.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoPositionCursor(tx, cursor, boxStore);
        }
    }
}
