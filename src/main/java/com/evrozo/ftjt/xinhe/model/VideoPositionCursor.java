/*
 * Writes VideoPosition objects into the ObjectBox store, reading the id and fields directly rather
 * than through getters. VideoPosition_ hands out the nested Factory, which creates a cursor for a
 * transaction. put sends videoId and position in one native call and stores the returned id on the
 * entity.
 */
package com.evrozo.ftjt.xinhe.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private static final VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }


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
        // A null videoId is passed with property id 0, like the unused slots that follow.
        int __id1 = videoId != null ? __ID_videoId : 0;

        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, videoId, 0, null, 0, null, 0, null, __ID_position,
                entity.position, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0);
        // The returned id is written back so the object holds the id the store assigned.
        entity.id = __assignedId;
        return __assignedId;
    }
}
