/*
 * Writes VideoPosition entities into an ObjectBox store. Factory lets the store create one cursor
 * per transaction, and put packs the videoId string and the position int into a single collect
 * call, then writes the assigned id back onto the entity's public id field.
 */
package com.evrozo.ftjt.hdjy.model;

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
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoPositionCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(VideoPosition entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 将实体放入数据库
     */
    @Override
    public final long put(VideoPosition entity) {
        String videoId = entity.videoId;
        // A null videoId gets property id 0, so collect leaves the property out.
        int __id2 = videoId != null ? __ID_videoId : 0;
        // Only two slots are used, videoId in the first string slot and position in the first int
        // slot; every other string, byte-array, long, int, float and double slot passes id 0 and
        // is ignored.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id2, videoId, 0, (String)null, 0, (String)null, 0, (byte[])null, __ID_position, entity.position, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writing the id back makes a later put of the same object update its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
