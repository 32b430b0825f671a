/*
 * Writes DownloadInfo entities into an ObjectBox store. put gathers each field's property id from
 * DownloadInfo_ and hands the values to one native collect call, which returns the stored id. The
 * nested Factory is what DownloadInfo_ exposes so the store can open cursors of this type inside a
 * transaction.
 */
package com.evrozo.ftjt.zcjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Cached property ids from DownloadInfo_, which match the ids declared in MyObjectBox's model;
     * a mismatch would store values under the wrong property.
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

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A property id of 0 marks a slot as unused, so null strings and a null date are left out
        // instead of written.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id3 = verifyCode != null ? __ID_verifyCode : 0;

        java.util.Date createTime = entity.getCreateTime();
        int __id4 = createTime != null ? __ID_createTime : 0;

        // Argument pairs are grouped by kind: three string slots, one unused byte-array slot,
        // three long slots (start, end, and createTime as epoch milliseconds), three int slots of
        // which one is unused, then unused float and double slots.
        long id = collect313311(this.cursor, entity.getId(),
                3, __id1, videoId, __id2, title,
                __id3, verifyCode,
                0, null,
                __ID_start, entity.getStart(),
                __ID_end, entity.getEnd(),
                __id4, __id4 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(),
                0, 0,
                0, 0.0F,
                0, 0.0);
        // The returned id may be newly assigned for a new entity, so it is written back to keep
        // the object in step with its stored row.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }
}
