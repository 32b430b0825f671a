/*
 * ObjectBox cursor that writes VideoPosition entities. put reads the public videoId, position and
 * id fields directly, passes them to collect313311 in typed slots and writes the assigned id back
 * into the entity. The nested Factory is handed out by VideoPosition_.
 */
package com.evrozo.ftjt.qhwh.model;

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
        // A null videoId gets property id 0, so its slot is left empty like the unused ones.
        int __id2 = videoId != null ? __ID_videoId : 0;

        // Only the first string pair and the first long pair carry data, with position widened
        // from int into that long slot; every other pair is a 0 or null placeholder.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, videoId, 0, null, 0, null,
                0, null,
                __ID_position, entity.position, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // The id the store returns becomes the entity's id.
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
