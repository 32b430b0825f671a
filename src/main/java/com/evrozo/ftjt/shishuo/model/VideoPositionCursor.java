/*
 * Writes VideoPosition objects into ObjectBox the same way DownloadInfoCursor does for downloads.
 * It reads and sets the entity's id, videoId and position fields directly rather than through
 * accessors. VideoPosition_ exposes the nested Factory as this entity's cursor factory.
 */
package com.evrozo.ftjt.shishuo.model;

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

    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VideoPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(VideoPosition entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId turns its property id to 0, so that slot is passed as unused.
        int __id2 = videoId != null ? __ID_videoId : 0;
        // Only the first string slot (videoId) and one int slot (position) carry data; every other
        // slot is passed as 0 or null.
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Stores the returned id on the entity, so a new VideoPosition keeps the id it was stored
        // under.
        entity.id = __assignedId;
        return __assignedId;
    }

}
