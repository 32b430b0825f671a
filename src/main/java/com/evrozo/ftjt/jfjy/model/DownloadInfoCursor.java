/*
 * Writes DownloadInfo objects into the ObjectBox store. ObjectBox obtains instances through
 * Factory, which DownloadInfo_.__CURSOR_FACTORY holds. The static ids are read from the Property
 * fields of DownloadInfo_, so each value put writes lands under the property id declared there.
 */
package com.evrozo.ftjt.jfjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    /**
     * Delegates to DownloadInfo_.__ID_GETTER, which returns entity.getId().
     */
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;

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
        // The reference-typed fields (videoId, title, verifyCode, createTime) get property id 0
        // when null, so put sends that slot as empty. For example, a null title gives __id2 = 0,
        // and the call carries 0 and null in the title slot.
        int __id1 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Passes the current id. ObjectBox treats 0 as a new object and assigns an id. createTime
        // is sent as epoch milliseconds, or 0 when absent. start, end, status and definition are
        // always sent with their ids. The trailing zero and null pairs fill unused slots.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, videoId, __id2, title, __id9, verifyCode, 0, null, __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(), 0, 0, 0, 0, 0, 0);
        // The assigned id is written back, so a later put of the same object updates it instead of
        // inserting a copy.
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
