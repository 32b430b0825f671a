/*
 * Writes DownloadInfo objects into the ObjectBox store, mapping each field to the property id
 * declared in DownloadInfo_. DownloadInfo_ hands out the nested Factory, which creates a cursor
 * for a transaction. put then passes all field values in one native call and stores the returned
 * id back on the entity.
 */
package com.evrozo.ftjt.xinhe.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursor, boxStoreForEntities);
        }
    }


    /**
     * These are read once from DownloadInfo_, so they stay in step with the entity metadata and
     * the model in MyObjectBox.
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
        // A null string is sent with property id 0, the same id used for the unused slots later in
        // the call.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id8 = verifyCode != null ? __ID_verifyCode : 0;

        Date createTime = entity.getCreateTime();
        // getTime() is only called when this id is non-zero, that is when createTime is set, so an
        // unset date cannot throw.
        int __id6 = createTime != null ? __ID_createTime : 0;

        long __assignedId = collect313311(this.cursor, entity.getId(),
                3, __id1, videoId, __id2, title, __id8, verifyCode, 0, null, __ID_start,
                entity.getStart(), __ID_end, entity.getEnd(), __id6, __id6 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(),
                0, 0, 0, 0, 0, 0);
        // Writing the returned id back lets the caller see the id the store gave a new object.
        entity.setId(__assignedId);

        return __assignedId;
    }
}
