package com.evrozo.ftjt.test.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursors are compute intensive to construct and should be reused (which also means they are NOT thread safe).
 * A cursor can only run a single query at a time; so if you want to run multiple queries at the same time use multiple cursors.
 * <p/>
 * As each cursor uses some native resources, they must be closed properly.
 * Cursors are AutoCloseable to support try-with-resources in Java 7, or use {@link #close()}.
 * <p/>
 * Cursor uses a specific {@link CursorFactory} provided by the entity meta info.
 */
public final class VideoPositionCursor extends Cursor<VideoPosition> {
    /**
     * Shared with VideoPosition_, so this cursor and the entity info read ids the same way.
     */
    private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

    /**
     * Cached property ids. They must equal the ids in MyObjectBox.getModel: videoId 2, position 3.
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
     * Puts the given VideoPosition in the database.
     * To persist a new Object, a unique ID must be assigned.
     */
    @Override
    public final long put(VideoPosition entity) {
        // Fields are read directly because VideoPosition exposes them as fields here.
        String videoId = entity.videoId;
        // A null videoId gets slot id 0, so the native put skips that slot instead of writing it.
        int __id1 = videoId != null ? __ID_videoId : 0;

        // Only videoId and the int position are filled. Every other (id, value) slot is 0, meaning
        // unused.
        long __assignedId = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, videoId, 0, null, 0, null, 0, null,
                __ID_position, entity.position, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // The returned id is written back, so the object carries the id the store used for it.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * {@link Factory} for instantiating {@link VideoPosition} objects.
     * Avoids an extra Cursor instantiation. Automatically registers the Factory with ObjectBox when loaded.
     */
    @Internal
    static final class Factory implements CursorFactory<VideoPosition> {
        @Override
        public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoPositionCursor(tx, cursor, boxStore);
        }
    }
}
