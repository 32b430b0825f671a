package com.evrozo.ftjt.ysyd.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link VideoPosition}. Implemented by ObjectBox. Do not edit.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntity) {
            return new VideoPositionCursor(tx, cursor, boxStoreForEntity);
        }
    }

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
     * Puts an object into its database. Can be used to insert a new object (with an unassigned ID,
     * i.e. ID is zero), or to update an existing object with the same ID or an object without an ID.
     *
     * @see io.objectbox.Box#put(Object)
     */
    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        int __id1 = videoId != null ? __ID_videoId : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, videoId,
                0, null, 0, null,
                0, null, __ID_position, entity.position,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
