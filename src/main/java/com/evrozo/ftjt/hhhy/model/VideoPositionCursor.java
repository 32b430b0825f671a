/*
 * Writes VideoPosition objects into the store. put passes the videoId string and the position int
 * with their property ids to one native collect call, then stores the returned id back in the
 * entity's public id field. The nested Factory lets VideoPosition_ supply this cursor to
 * ObjectBox.
 */
package com.evrozo.ftjt.hhhy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
    private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

    /**
     * Cached from VideoPosition_ and must match the ids declared for VideoPosition in MyObjectBox.
     */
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
     * Puts an object into its database table and also fills any auto-incremented primary key fields.
     */
    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId is paired with property id 0, so nothing is written for it.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only the first string slot and one int slot are used; every other pair carries id 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position,
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writes the store's returned key into the entity, so later puts of the same object carry
        // that id.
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
