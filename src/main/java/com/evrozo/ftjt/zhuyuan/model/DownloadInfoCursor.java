/*
 * Writes DownloadInfo entities into an ObjectBox store. The nested Factory lets the store create a
 * cursor for a given transaction and cursor handle. put flattens one entity's fields into a single
 * native collect call. Every property id comes from DownloadInfo_, so the two files must agree.
 * The id the store returns is written back onto the entity.
 */
package com.evrozo.ftjt.zhuyuan.model;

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

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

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
        // A null string is sent with property id 0, which makes the store skip that slot instead
        // of writing a value.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;

        Date createTime = entity.getCreateTime();
        // When createTime is null both its id and value are 0, so getTime is never called on null;
        // otherwise the date is stored as epoch milliseconds.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Pairs whose id is 0, such as the 0/null pair and the trailing 0/0 pairs, carry no
        // property. The primitive fields start, end, status and definition always pass their real
        // ids because they cannot be null.
        long __assignedId = collect313311(cursor, entity.getId(),
                3,
                __id2, videoId,
                __id3, title,
                __id9, verifyCode,
                0, null,
                __ID_start, entity.getStart(),
                __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(),
                0, 0,
                0, 0,
                0, 0);
        // An entity put with id 0 receives its newly assigned id here, so a later put of the same
        // object updates that record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
