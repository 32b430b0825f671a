/*
 * Writes VideoPosition objects into the store within one transaction, using the property ids from
 * VideoPosition_. put reads the entity's public fields directly and sends them in one
 * collect313311 call. It then stores the returned id back in the entity.
 */
package com.evrozo.ftjt.shengsen.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VideoPositionCursor extends Cursor<VideoPosition> {
  private final static VideoPosition_.VideoPositionIdGetter ID_GETTER = VideoPosition_.__ID_GETTER;

  private final static int __ID_videoId = VideoPosition_.videoId.id;
  private final static int __ID_position = VideoPosition_.position.id;

  public VideoPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, VideoPosition_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(VideoPosition entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(VideoPosition entity) {
    String videoId = entity.videoId;
    // A null videoId is sent with property id 0, so that property is left unwritten.
    int __id1 = videoId != null ? __ID_videoId : 0;

    // Only the videoId string slot and the position number slot are filled; every other slot
    // passes 0 or null.
    long id = collect313311(cursor, entity.id,
        3, __id1, videoId, 0, null, 0, null,
        0, null,
        __ID_position, entity.position, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0,
        0, 0, 0, 0);
    // Written back so a later put of the same object updates it instead of adding another record.
    entity.id = id;
    return id;
  }

  @Internal
  static final class Factory implements CursorFactory<VideoPosition> {
    @Override
    public Cursor<VideoPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new VideoPositionCursor(tx, cursor, boxStore);
    }
  }
}
