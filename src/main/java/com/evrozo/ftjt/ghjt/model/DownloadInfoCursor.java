/*
 * Writes DownloadInfo objects into the ObjectBox store. put gathers the entity's fields and passes
 * them, with property IDs cached from DownloadInfo_, to a single native collect call. It then
 * stores the assigned ID back on the object. The nested Factory lets DownloadInfo_ create these
 * cursors for a transaction.
 */
package com.evrozo.ftjt.ghjt.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for DownloadInfo.
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Property IDs are read once from DownloadInfo_, so put does not look them up on each call.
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
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string gets property ID 0 instead of its real ID, which makes the collect call
        // skip that slot instead of writing a value.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;

        Date createTime = entity.getCreateTime();
        // The same rule applies to the date; when it is present, its value is sent as epoch
        // milliseconds from getTime(), otherwise 0.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Slots are grouped by type: three strings, one unused byte array, three longs (start,
        // end, createTime), three ints (status, definition, unused), then an unused float and
        // double. Each unused slot pairs ID 0 with an empty value, and an entity ID of 0 asks the
        // store for a new ID.
        long id = collect313311(cursor, entity.getId(), 3,
                __id2, videoId, __id3, title, __id9, verifyCode, 0, null,
                __ID_start, entity.getStart(),
                __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(),
                0, 0, 0, 0.0F, 0, 0.0);
        // Writing the ID back means a later put of the same object updates its record instead of
        // adding another.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
