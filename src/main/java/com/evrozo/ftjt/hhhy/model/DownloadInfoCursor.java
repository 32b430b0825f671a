/*
 * Writes DownloadInfo objects into the ObjectBox store. put reads each field, passes the property
 * ids cached from DownloadInfo_ with their values to one native collect call, and writes the id
 * the store returns back into the entity. DownloadInfo_ hands out the nested Factory so the store
 * can build this cursor for a transaction.
 */
package com.evrozo.ftjt.hhhy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * Shared with DownloadInfo_, which reads the id through DownloadInfo.getId.
     */
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Cached once so put does not look up each Property on every call; these ids must match the
     * property ids in MyObjectBox's model.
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
     * Puts an object into its database table and also fills any auto-incremented primary key fields.
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null value is paired with property id 0, which leaves that slot unused, so nothing is
        // written for the field.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id8 = verifyCode != null ? __ID_verifyCode : 0;
        
        Date createTime = entity.getCreateTime();
        // Checked separately because createTime.getTime() below must not be called on null.
        int __id6 = createTime != null ? __ID_createTime : 0;
        
        // Three strings fill the first string slots and the fourth is unused. start, end and
        // createTime go in as longs, with createTime as Date.getTime() milliseconds or 0 when
        // null. status and definition go in as ints. The remaining int, float and double pairs
        // carry id 0.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, videoId, __id2, title, __id8, verifyCode, 0, null,
                __ID_start, entity.getStart(),
                __ID_end, entity.getEnd(),
                __id6, __id6 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(),
                0, 0, 0, 0.0F, 0, 0.0);
        // Writes the store's returned key into the entity, so later puts of the same object carry
        // that id.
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
