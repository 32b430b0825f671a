/*
 * Writes DownloadInfo entities into an ObjectBox store. The store asks the nested Factory for a
 * cursor bound to a transaction, and put then reads every field of the entity. Each value is
 * handed to the native collect call beside its property id from DownloadInfo_, and the id the
 * store assigns is written back onto the entity.
 */
package com.evrozo.ftjt.huashang.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for "DownloadInfo".
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * Registered through DownloadInfo_.__CURSOR_FACTORY, so each transaction that touches
     * DownloadInfo gets a new cursor from here.
     */
    @Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;


    /**
     * Property ids are copied once from DownloadInfo_, so they must match the ids declared in
     * MyObjectBox's model.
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

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string is passed with property id 0 instead of its real id, so that slot is
        // skipped rather than written.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id8 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        // createTime gets the same null handling, and a present value is sent as epoch
        // milliseconds from getTime().
        int __id6 = createTime != null ? __ID_createTime : 0;

        // Each value goes beside its property id, and slots this entity does not use get id 0.
        // start, end, status and definition are primitives, so they are always sent with their
        // real ids.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, videoId, __id2, title, __id8, verifyCode, 0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id6, __id6 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(), 0, 0, 0, 0.0F, 0, 0.0);

        // The id goes back onto the entity so that a later put updates this record; ObjectBox
        // treats id 0 as a new object.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
