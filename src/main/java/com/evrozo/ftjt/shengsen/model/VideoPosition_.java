/*
 * Describes the VideoPosition entity to ObjectBox: its name, entity id 2, class, three properties,
 * an id reader and the cursor factory. MyObjectBox registers __INSTANCE, and VideoPositionCursor
 * caches the property ids from here. Those ids must match the ones in MyObjectBox.getModel. Each
 * getter returns a static field.
 */
package com.evrozo.ftjt.shengsen.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VideoPosition_ implements EntityInfo<VideoPosition> {
  // Constants for default Java entity pre-/suffix naming requirements (based on default dbName / table name)
  public static final String __DB_NAME = "VideoPosition";

  /**
   * Must equal the VideoPosition entity id in MyObjectBox.getModel.
   */
  public static final int __ENTITY_ID = 2;

  public static final String __ENTITY_NAME = "VideoPosition";

  public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

  public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

  @Internal
  static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

  public final static VideoPosition_ __INSTANCE = new VideoPosition_();

  /**
   * The trailing true and "id" mark this as the entity's id property, which is listed again as
   * __ID_PROPERTY.
   */
  public final static Property id = new Property(0, 1, long.class, "id", true, "id");

  public final static Property videoId = new Property(1, 2, String.class, "videoId");

  /**
   * position is an int, and VideoPositionCursor passes it in a numeric slot of its write call.
   */
  public final static Property position = new Property(2, 3, int.class, "position");

  /**
   * The order follows each property's first constructor argument, 0 to 2.
   */
  public final static Property[] __ALL_PROPERTIES = {
    id,
    videoId,
    position
  };

  public final static Property __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<VideoPosition> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<VideoPosition> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<VideoPosition> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class VideoPositionIdGetter implements IdGetter<VideoPosition> {
    @Override
    public long getId(VideoPosition object) {
      // Reads the public id field directly, the same field that VideoPositionCursor.put assigns.
      return object.id;
    }
  }
}
