/*
 * ObjectBox cursor that writes DownloadInfo entities into the store. put reads each field from the
 * entity and passes the values, with the entity's current id, to the library's collect313311 call
 * in fixed typed slots. It then stores the returned id back in the entity. Property ids are copied
 * once from DownloadInfo_, and the nested Factory is how DownloadInfo_ hands out new cursors.
 */
package com.evrozo.ftjt.qhwh.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private static final DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

    /**
     * Property ids taken from DownloadInfo_, which must match the ids declared for the same names
     * in MyObjectBox.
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

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DownloadInfo entity) {
        String videoId = entity.getVideoId();
        // A null string or date is passed with id 0, the same as the unused slots, so no value is
        // written for it.
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Arguments come in (property id, value) pairs grouped by type: three string pairs, one
        // empty null pair, three long pairs for start, end and createTime, then three int pairs
        // for status, definition and an unused one. Unused float and double pairs follow.
        // createTime goes in as epoch milliseconds, and getTime is called only when it is
        // non-null.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, videoId, __id3, title, __id9, verifyCode,
                0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0L,
                __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(),
                0, 0, 0, 0.0F, 0, 0.0);

        // Writes the returned id back so the object carries the id the store assigned.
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
