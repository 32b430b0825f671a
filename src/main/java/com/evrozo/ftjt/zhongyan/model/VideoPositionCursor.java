/*
 * Writes VideoPosition entities to ObjectBox. It reads and sets the entity's public fields
 * directly and uses the property ids from VideoPosition_. put sends only videoId and position in
 * one native collect call and stores the returned id on the entity. The nested Factory lets the
 * store create this cursor.
 */
package com.evrozo.ftjt.zhongyan.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR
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
     * @noinspection ConstantConditions
     */
    @Override
    public final long put(VideoPosition entity) {
        // Read from the public field directly, since this entity is accessed through fields rather
        // than getters.
        String videoId = entity.videoId;
        // A null videoId is passed with property id 0 so the store writes no value for it.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and the first int slot carry data; every other (id, value)
        // pair is 0 or null and is ignored.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, videoId, 0, null, 0, null, 0, null, __ID_position, entity.position, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the assigned id makes later puts of this object update the same record.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * ENTITY CREATOR class
     * Used by ObjectBox internally.
     */
    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoPositionCursor(tx, cursor, boxStore);
        }
    }
}
