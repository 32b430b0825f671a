/*
 * Generated ObjectBox cursor that writes DownloadInfo objects into the store. DownloadInfo_
 * supplies the property ids and the id getter, and the store uses Factory to create this cursor
 * inside a transaction. put flattens one entity into a single native collect call and writes the
 * assigned id back onto the object.
 */
package com.evrozo.ftjt.qcjy.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * CAUTION: Generated code - do not modify by hand.
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;


    /**
     * Property ids looked up once from DownloadInfo_, used as keys that tell the native call which
     * column each value belongs to.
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

    /**
     * Puts an object into its linked ObjectBox without checking its ID (e.g. for creating TOs).
     */
    @Override
    public final long put(DownloadInfo entity) {
        // Nullable String and Date values get key 0 when null, which makes the native call skip
        // that slot instead of storing a value.
        String videoId = entity.getVideoId();
        int __id2 = videoId != null ? __ID_videoId : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String verifyCode = entity.getVerifyCode();
        int __id9 = verifyCode != null ? __ID_verifyCode : 0;
        Date createTime = entity.getCreateTime();
        int __id7 = createTime != null ? __ID_createTime : 0;

        // Slots in order: three Strings (videoId, title, verifyCode), an unused byte array, three
        // longs (start, end, createTime as epoch milliseconds), three ints (status, definition,
        // one unused), then unused float and double slots. A null createTime sends key 0 and value
        // 0, so getTime is never called on null.
        long id = collect313311(cursor, entity.getId(), 3,
                __id2, videoId, __id3, title, __id9, verifyCode, 0, null,
                __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
                __id7, __id7 != 0 ? createTime.getTime() : 0, __ID_status, entity.getStatus(),
                __ID_definition, entity.getDefinition(), 0, 0, 0, 0,
                0, 0);
        // Written back so an entity put with id 0 carries the id the store assigned, and a later
        // put updates that same record.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<DownloadInfo> {
        @Override
        public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DownloadInfoCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
