/*
 * Writes DownloadInfo objects into an ObjectBox store. Property ids are read once from
 * DownloadInfo_ into static fields. put gathers every field of the entity and hands them to a
 * single collect313311 call on the native cursor, then stores the returned id back on the entity.
 * The nested Factory, reached through DownloadInfo_.__CURSOR_FACTORY, builds a cursor for a given
 * transaction.
 */
package com.evrozo.ftjt.senlei.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
  /**
   * Reads the id through DownloadInfo_ so that getId here and the entity info agree on where the
   * id lives.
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

  public DownloadInfoCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, DownloadInfo_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(DownloadInfo entity) {
    return ID_GETTER.getId(entity);
  }

  /** Inserts the given Object, sets its ID property and returns the assigned ID. */
  @Override
  public final long put(DownloadInfo entity) {
    String videoId = entity.getVideoId();
    // A null string or date is paired with property id 0 instead of its real id, so that slot
    // names no property; title, verifyCode and createTime below get the same treatment.
    int __id1 = videoId != null ? __ID_videoId : 0;
    String title = entity.getTitle();
    int __id2 = title != null ? __ID_title : 0;
    String verifyCode = entity.getVerifyCode();
    int __id8 = verifyCode != null ? __ID_verifyCode : 0;
    Date createTime = entity.getCreateTime();
    int __id6 = createTime != null ? __ID_createTime : 0;

    // Strings come first, then start and end, then createTime as milliseconds from Date.getTime
    // (0L when null) with status, then definition; the remaining slots are zero.
    long id = collect313311(cursor, entity.getId(), 3,
        __id1, videoId, __id2, title, __id8, verifyCode,
        0, null,
        __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
        __id6, __id6 != 0 ? createTime.getTime() : 0L, __ID_status, entity.getStatus(),
        __ID_definition, entity.getDefinition(),
        0, 0, 0, 0.0F, 0, 0.0);
    // Writing the returned id back keeps the entity, and what getId reports for it, in step with
    // what was stored.
    entity.setId(id);
    return id;
  }
  @Internal
  static final class Factory implements CursorFactory<DownloadInfo> {
    @Override
    public Cursor<DownloadInfo> createCursor(Transaction tx, long rawCursor, BoxStore boxStoreForEntities) {
      return new DownloadInfoCursor(tx, rawCursor, boxStoreForEntities);
    }
  }
}
