/*
 * Writes VideoPosition objects into an ObjectBox store. put reads the public fields id, videoId
 * and position directly and passes them in one collect313311 call. It then stores the returned id
 * in entity.id. The nested Factory, exposed through VideoPosition_.__CURSOR_FACTORY, creates a
 * cursor for a given transaction.
 */
package com.evrozo.ftjt.senlei.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
  private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

  private final static int __ID_videoId = VideoPosition_.videoId.id;
  private final static int __ID_position = VideoPosition_.position.id;

  public VideoPositionCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, VideoPosition_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(VideoPosition entity) {
    return ID_GETTER.getId(entity);
  }

  /** Inserts the given Object, sets its ID property and returns the assigned ID. */
  @Override
  public final long put(VideoPosition entity) {
    String videoId = entity.videoId;
    // A null videoId is sent with property id 0 instead of its real id, so that slot names no
    // property.
    int __id1 = videoId != null ? __ID_videoId : 0;

    // Only videoId and position carry a property id; every other slot is 0 or null.
    long id = collect313311(cursor, entity.id, 3,
        __id1, videoId, 0, null, 0, null,
        0, null,
        __ID_position, entity.position, 0, 0L,
        0, 0L, 0, 0,
        0, 0, 0, 0,
        0, 0.0F, 0, 0.0);
    // Assigning the id back makes the entity's id field, and so getId, report the stored id.
    entity.id = id;
    return id;
  }
  @Internal
  static final class Factory implements CursorFactory<VideoPosition> {
    @Override
    public Cursor<VideoPosition> createCursor(Transaction tx, long rawCursor, BoxStore boxStoreForEntities) {
      return new VideoPositionCursor(tx, rawCursor, boxStoreForEntities);
    }
  }
}
