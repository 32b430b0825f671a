/*
 * Writes DownloadInfo objects into the ObjectBox store through one native collect call per put.
 * The nested Factory is what DownloadInfo_ exposes as its cursor factory, so the store creates
 * cursors of this type for DownloadInfo. Property ids are read once from DownloadInfo_ into static
 * fields, and put passes each id with its value.
 */
package com.evrozo.ftjt.shishuo.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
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

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(DownloadInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null String or Date gets property id 0. For example, a null title gives __id3 = 0, so
        // the title slot is passed as unused.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Values go in fixed slot groups: three strings (videoId, title, verifyCode), an unused
        // 0/null slot, start, end and the createTime millis as longs, and status and definition as
        // ints, with the trailing zeros filling unused slots. createTime.getTime() is evaluated
        // only when __id7 is non-zero, so a null Date is never dereferenced.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, videoId, __id3, title, __id9, verifyCode, 0, null, __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(),
                0, 0, 0, 0, 0, 0);
        // Writes the id returned by the store back onto the entity, so a newly inserted object
        // keeps the id it was stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
