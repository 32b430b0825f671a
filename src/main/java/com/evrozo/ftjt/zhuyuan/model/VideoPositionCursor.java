/*
 * Writes VideoPosition entities into ObjectBox. Factory lets the store create a cursor for a
 * transaction. put sends the videoId string and the position int in one collect call, then stores
 * the returned id on the entity. Fields are read and written directly rather than through getters.
 */
package com.evrozo.ftjt.zhuyuan.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for VideoPosition.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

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
        // A null videoId is sent with id 0, so its slot is skipped.
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Only videoId and position carry real ids; every other pair uses id 0 and is ignored.
        long __assignedId = collect313311(cursor, entity.id,
                3,
                __id2, videoId,
                0, null,
                0, null,
                0, null,
                __ID_position, entity.position,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // A new entity put with id 0 gets its assigned id here, so later puts update the same
        // record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
