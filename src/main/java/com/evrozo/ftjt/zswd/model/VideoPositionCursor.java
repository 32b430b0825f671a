/*
 * Writes VideoPosition entities into ObjectBox. put reads the entity's public fields, sends them
 * in one native collect call and stores the assigned id back on the entity. The nested Factory is
 * what VideoPosition_ supplies to ObjectBox for creating these cursors.
 */
package com.evrozo.ftjt.zswd.model;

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

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId is passed with property id 0, so no value is written for it.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // position travels in the first long slot, widened from int, and every other slot carries
        // property id 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, videoId, 0, null, 0, null,
                0, null, __ID_position, entity.position,
                0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writing the id back lets a later put of the same object update that record.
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
