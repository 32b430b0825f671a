/*
 * Writes DownloadInfo objects into an ObjectBox store. The static __ID_* fields copy the property
 * ids from DownloadInfo_. put() passes each field to the native collect call beside its property
 * id, then writes the id the store returns into the entity. DownloadInfo_ exposes the nested
 * Factory so the store can create this cursor for a transaction.
 */
package com.evrozo.ftjt.ywjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * ObjectBox Java Cursor
 */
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

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null reference gets property id 0, so its slot carries no value.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Values go in fixed groups: four string slots, then long slots for start, end and
        // createTime, then int slots for status and definition. Pairs of 0 fill the slots this
        // entity does not use.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, videoId,  __id3, title,  __id9, verifyCode,  0, null,
                __ID_start, entity.getStart(),  __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(),  __ID_definition, entity.getDefinition(),  0, 0,
                0, 0,  0, 0);
        // Writing the assigned id back makes a later put of the same object update the same
        // record.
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
