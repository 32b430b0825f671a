/*
 * Writes VideoPosition objects into the ObjectBox store, reading and setting the entity's public
 * fields directly. put tags videoId and position with their property ids from VideoPosition_ and
 * stores the returned id back in the entity. Factory makes cursors bound to a transaction.
 */
package com.evrozo.ftjt.chengda.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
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
        String string = entity.videoId;
        // A null videoId gets id 0, so its slot is skipped.
        int __id1 = string != null ? __ID_videoId : 0;

        // Only videoId and position are written, and every other slot gets id 0 with a null or
        // zero value.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, string, 0, null, 0, null, 0,
                null, __ID_position, entity.position, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The id is stored back so later puts of this object update its record rather than insert
        // a new one.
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
