/*
 * Writes VideoPosition objects into an ObjectBox store, reading and setting the entity's fields
 * directly rather than through accessors. put() sends videoId as a string slot and position as an
 * int slot, each beside its property id from VideoPosition_. It then stores the returned id in
 * entity.id. VideoPosition_ exposes the nested Factory that creates this cursor.
 */
package com.evrozo.ftjt.ywjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Java Cursor
 */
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
        // A null videoId gets property id 0, which leaves its slot empty.
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Every other slot is passed a 0 id with a null or 0 value.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, videoId,  0, null,  0, null,  0, null,  __ID_position, entity.position,  0, 0,  0, 0,  0, 0,  0, 0,  0, 0,  0, 0,  0, 0);
        // Keeps entity.id in step with its stored record, so a later put updates that record.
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
