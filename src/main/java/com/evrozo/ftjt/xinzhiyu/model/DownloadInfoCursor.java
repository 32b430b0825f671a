/*
 * Writes DownloadInfo entities into the ObjectBox store. The static ids are read once from
 * DownloadInfo_, so they follow the property ids declared there. put pairs each value with its
 * property id, hands them to collect313311 and stores the returned id back on the entity. The
 * nested Factory lets DownloadInfo_ supply a new cursor for a transaction.
 */
package com.evrozo.ftjt.xinzhiyu.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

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
        // A null value is paired with id 0 instead of its property id; videoId, title and
        // verifyCode follow this rule, and createTime below does as well.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id8 = verifyCode != null ? __ID_verifyCode : 0;

        Date createTime = entity.getCreateTime();
        int __id6 = createTime != null ? __ID_createTime : 0;

        // createTime goes in as milliseconds from getTime, or 0L when it is null; start, end,
        // status and definition always go in with their own ids, and the remaining trailing slots
        // are zeros.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, videoId, __id2, title, __id8, verifyCode,
                0, null, __ID_start, entity.getStart(), __ID_end, entity.getEnd(), __id6,
                __id6 != 0 ? createTime.getTime() : 0L, __ID_status, entity.getStatus(), __ID_definition,
                entity.getDefinition(), 0, 0, 0, 0.0F, 0, 0.0);

        // Writing the assigned id back means a later put of the same object passes this id rather
        // than the one it had before.
        entity.setId(__assignedId);

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
