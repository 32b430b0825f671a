/*
 * Writes DownloadInfo objects into the ObjectBox store. The static fields cache each property's id
 * from DownloadInfo_. put reads every field from the entity, passes the property ids paired with
 * their values to the cursor's collect call, and stores the returned id back in the entity. A
 * property id of 0 marks a slot as empty, which is how null strings and a null creation time are
 * left out. Factory lets DownloadInfo_ hand out new cursors bound to a transaction.
 */
package com.evrozo.ftjt.chengda.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

@SuppressWarnings("unused")
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * The id is read through DownloadInfo_'s getter, so getId and the entity metadata agree on
     * where the id lives.
     */
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;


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

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string gets property id 0 instead of its real id, so its slot is skipped rather
        // than written.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id8 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        // createTime is stored as epoch milliseconds through getTime, which is only called when
        // __id6 shows the date is non-null. For example, a null date gives id 0 and value 0.
        int __id6 = createTime != null ? __ID_createTime : 0;

        // Every slot this entity does not use is filled with id 0 and a zero or null value,
        // including the float and double slots.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, videoId, __id2, title,
                __id8, verifyCode, 0, null, __ID_start, entity.getStart(), __ID_end,
                entity.getEnd(), __id6, __id6 != 0 ? createTime.getTime() : 0, __ID_status,
                entity.getStatus(), __ID_definition, entity.getDefinition(), 0, 0, 0, 0.0F, 0,
                0.0);
        // The id ObjectBox assigned is written back, so a later put of this object updates the
        // same record instead of inserting another.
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
