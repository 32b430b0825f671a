/*
 * Writes DownloadInfo entities into an ObjectBox store, tagging each field with the property id
 * defined in DownloadInfo_. DownloadInfo_ hands out the nested Factory, which builds a cursor for
 * a given transaction and native cursor handle. put then passes all field values to the native
 * collect call at once and stores the returned id back on the entity.
 */
package com.evrozo.ftjt.clrl.model;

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
    /**
     * Reads the id through DownloadInfo_'s shared getter, which calls entity.getId().
     */
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER =
            DownloadInfo_.__ID_GETTER;

    /**
     * Property ids taken from DownloadInfo_ (2 for videoId through 9 for verifyCode) so put can
     * tag each value.
     */
    private final static int __ID_videoId = DownloadInfo_.videoId.id;
    private final static int __ID_title = DownloadInfo_.title.id;
    private final static int __ID_start = DownloadInfo_.start.id;
    private final static int __ID_end = DownloadInfo_.end.id;
    private final static int __ID_status = DownloadInfo_.status.id;
    private final static int __ID_createTime = DownloadInfo_.createTime.id;
    private final static int __ID_definition = DownloadInfo_.definition.id;
    private final static int __ID_verifyCode = DownloadInfo_.verifyCode.id;

    @Override
    public final long getId(DownloadInfo object) {
        return ID_GETTER.getId(object);
    }

    public DownloadInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null String or Date is sent with property id 0 instead of its real id; for example, a
        // null title goes out as the pair (0, null), the same form the unused slots take.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // createTime is sent as epoch milliseconds from Date.getTime(), or 0 when it is null; the
        // trailing zero pairs fill slots this entity does not use.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, videoId, __id3, title, __id9, verifyCode, 0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(), __id7, __id7 != 0 ? createTime.getTime() : 0,
                __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(), 0, 0,
                0, 0, 0, 0);

        // Writes the assigned id back so the entity carries the id the store gave it.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Exposed to the store as DownloadInfo_.__CURSOR_FACTORY.
     */
    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadInfoCursor(tx, cursor, boxStore);
        }
    }
}
