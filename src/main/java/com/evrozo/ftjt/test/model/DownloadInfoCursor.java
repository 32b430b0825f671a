package com.evrozo.ftjt.test.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursors are compute intensive to construct and should be reused (which also means they are NOT thread safe).
 * A cursor can only run a single query at a time; so if you want to run multiple queries at the same time use multiple cursors.
 * <p/>
 * As each cursor uses some native resources, they must be closed properly.
 * Cursors are AutoCloseable to support try-with-resources in Java 7, or use {@link #close()}.
 * <p/>
 * Cursor uses a specific {@link CursorFactory} provided by the entity meta info.
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * Shared with DownloadInfo_, so this cursor and the entity info read ids the same way.
     */
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Property ids are cached once per class. They must equal the ids given in
     * MyObjectBox.getModel, from videoId = 2 to verifyCode = 9.
     */
    private final static int __ID_videoId = DownloadInfo_.videoId.id;
    private final static int __ID_title = DownloadInfo_.title.id;
    private final static int __ID_start = DownloadInfo_.start.id;
    private final static int __ID_end = DownloadInfo_.end.id;
    private final static int __ID_status = DownloadInfo_.status.id;
    private final static int __ID_createTime = DownloadInfo_.createTime.id;
    private final static int __ID_definition = DownloadInfo_.definition.id;
    private final static int __ID_verifyCode = DownloadInfo_.verifyCode.id;

    public DownloadInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DownloadInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given DownloadInfo in the database.
     * To persist a new Object, a unique ID must be assigned.
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string gets slot id 0, so the native put skips that slot instead of writing the
        // null value.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id10 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        // createTime follows the same rule. When it is null, both its slot id and its value are 0.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Each value is passed as a (property id, value) pair. Pairs with id 0 are unused slots.
        // createTime is sent as epoch milliseconds from Date.getTime().
        long __assignedId = collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, videoId, __id2, title, __id10, verifyCode, 0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(), 0, 0, 0, 0, 0, 0);
        // The returned id is written back, so the object carries the id the store used for it.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * {@link Factory} for instantiating {@link DownloadInfo} objects.
     * Avoids an extra Cursor instantiation. Automatically registers the Factory with ObjectBox when loaded.
     */
    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        /**
         * Wraps the native cursor handle of the given transaction in a typed cursor.
         */
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }
}
