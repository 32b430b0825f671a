/*
 * Writes DownloadInfo entities into an ObjectBox store. The store gets instances through Factory,
 * one per transaction. put turns the entity's fields into one native collect call and stores the
 * assigned id back on the entity. Property ids are copied once from DownloadInfo_, so they stay in
 * step with that class and with MyObjectBox.
 */
package com.evrozo.ftjt.hdjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * Copied at class load from DownloadInfo_; the int values are the model property ids that
     * collect uses to tell fields apart.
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

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(DownloadInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 将实体放入数据库
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string gets property id 0, which makes collect skip the slot, so the property is
        // left out instead of being stored as a value.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        // Date
        Date createTime = entity.getCreateTime();
        // A null date works the same way: id 0, with 0L passed as a placeholder value.
        int __id7 = createTime != null ? __ID_createTime : 0;

        // The slots are grouped as four string-like pairs (videoId, title, verifyCode, and an
        // unused fourth passed as 0/null), then three longs (start, end, createTime in millis),
        // then three ints (status, definition, an unused 0), then one float and one double, both
        // unused.
        long id = collect313311(
                cursor, entity.getId(), 3,
                __id1, videoId, __id2, title, __id9, verifyCode, 0, null,// String
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),

                __id7, __id7 != 0 ? createTime.getTime() : 0L, // Date
                __ID_status, entity.getStatus(),// int
                __ID_definition, entity.getDefinition(), 0, 0,
                0, 0f, 0, 0.0);
        // An entity put with id 0 gets a new id from the store, and writing it back here means a
        // later put of the same object updates that object instead of inserting it again.
        entity.setId(id);
        return id;
    }
}
