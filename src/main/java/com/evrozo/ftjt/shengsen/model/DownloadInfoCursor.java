/*
 * Writes DownloadInfo objects into the ObjectBox store within one transaction. DownloadInfo_
 * supplies the property ids cached in the static fields and the id getter. Its Factory is handed
 * out through DownloadInfo_.__CURSOR_FACTORY so the store can create a cursor for each
 * transaction. put packs every field of an entity into one collect313311 call and writes the
 * resulting id back into the entity.
 */
package com.evrozo.ftjt.shengsen.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
  /**
   * Cached once so getId and put need not look up DownloadInfo_ on every call; these ids must
   * match the property ids in MyObjectBox's model.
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
    // A null String is sent with property id 0, which leaves that property unwritten instead of
    // storing null; title, verifyCode and createTime are treated the same way.
    int __id1 = videoId != null ? __ID_videoId : 0;
    String title = entity.getTitle();
    int __id2 = title != null ? __ID_title : 0;
    String verifyCode = entity.getVerifyCode();
    int __id9 = verifyCode != null ? __ID_verifyCode : 0;
    Date createTime = entity.getCreateTime();
    int __id7 = createTime != null ? __ID_createTime : 0;

    // createTime is stored as epoch milliseconds from Date.getTime(), or 0 when absent; the slots
    // passed as 0 or null are unused.
    long id = collect313311(cursor, entity.getId(),
        3, __id1, videoId, __id2, title, __id9, verifyCode,
        0, null,
        __ID_start, entity.getStart(), __ID_end, entity.getEnd(),
        __id7, __id7 != 0 ? createTime.getTime() : 0,
        __ID_status, entity.getStatus(), __ID_definition, entity.getDefinition(),
        0, 0,
        0, 0, 0, 0);
    // Writing the id back means a later put of the same object updates its stored record rather
    // than adding a new one.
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
