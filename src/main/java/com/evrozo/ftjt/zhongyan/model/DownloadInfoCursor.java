/*
 * Writes DownloadInfo entities to ObjectBox. It uses the property ids declared in DownloadInfo_
 * and reads the entity's id through that class's id getter. put gathers every field and passes
 * them in one native collect call. It then writes the id the store returns back onto the entity.
 * DownloadInfo_ and MyObjectBox reach this cursor through the nested Factory.
 */
package com.evrozo.ftjt.zhongyan.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * CURSOR
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Property ids are read once from DownloadInfo_, so they stay in step with the model declared
     * in MyObjectBox.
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
     * @noinspection ConstantConditions
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string is sent with property id 0, so the store skips that field instead of
        // writing a value for it.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        // A null date is skipped the same way; otherwise it is stored as epoch milliseconds, for
        // example a date at 1000 ms after the epoch becomes 1000.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Arguments come in fixed groups of (property id, value): three strings, one unused byte
        // array, three longs (start, end, createTime), three ints (status, definition, unused),
        // then an unused float and double.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, videoId, __id3, title, __id9, verifyCode, 0, null, __ID_start, entity.getStart(), __ID_end, entity.getEnd(), __id7, __id7 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(), 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means a later put of the same object updates its record
        // rather than adding a second one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * ENTITY CREATOR class
     * Used by ObjectBox internally.
     */
    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Each call wraps the given native cursor handle in a new cursor bound to the
            // transaction.
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }
}
