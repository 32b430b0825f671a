/*
 * Writes DownloadInfo entities into ObjectBox. put flattens an entity's fields into one native
 * collect call and stores the returned id back on the entity. Property ids come from
 * DownloadInfo_, and the nested Factory is what DownloadInfo_ hands to ObjectBox to create these
 * cursors inside a transaction.
 */
package com.evrozo.ftjt.zswd.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Property ids cached from DownloadInfo_; put passes them to tell the store which slot holds
     * which field.
     */
    private static final int __ID_videoId = DownloadInfo_.videoId.id;
    private static final int __ID_title = DownloadInfo_.title.id;
    private static final int __ID_start = DownloadInfo_.start.id;
    private static final int __ID_end = DownloadInfo_.end.id;
    private static final int __ID_status = DownloadInfo_.status.id;
    private static final int __ID_createTime = DownloadInfo_.createTime.id;
    private static final int __ID_definition = DownloadInfo_.definition.id;
    private static final int __ID_verifyCode = DownloadInfo_.verifyCode.id;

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
        // A null string is passed with property id 0 rather than its own id, so no value is
        // written for that field.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id13 = verifyCode != null ? __ID_verifyCode : 0;

        Date createTime = entity.getCreateTime();
        // createTime is stored as epoch milliseconds from Date.getTime; when it is null, both its
        // id and its value are 0.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Arguments are grouped as three string slots, one unused byte-array slot, three long
        // slots (start, end, createTime) and three int slots (status, definition, one unused),
        // then an unused float slot and an unused double slot. Every unused slot carries property
        // id 0.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, videoId, __id2, title, __id13, verifyCode, 0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0L, __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(), 0, 0, 0, 0.0F, 0, 0.0);
        // Copying the assigned id back lets a later put of the same object target the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }
}
