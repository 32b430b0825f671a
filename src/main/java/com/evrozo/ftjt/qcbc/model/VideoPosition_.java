/*
 * Describes the VideoPosition entity to ObjectBox: its name, entity id 2, three properties, id
 * getter and cursor factory. VideoPositionCursor takes its property ids and id getter from here,
 * and MyObjectBox registers __INSTANCE.
 */
package com.evrozo.ftjt.qcbc.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for VideoPosition.
 */
public final class VideoPosition_ implements EntityInfo<VideoPosition> {

public final static String __DB_NAME = "VideoPosition";

public final static int __ENTITY_ID = 2;

public final static String __ENTITY_NAME = "VideoPosition";

public final static Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

public final static CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();
@Internal
final static VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();
 /**
  * Ordinals 0 to 2 give each property's place in __ALL_PROPERTIES. Ids 1 to 3 match those set for
  * VideoPosition in MyObjectBox, and only id is flagged as the id property.
  */
 public final static Property id = new Property(0, 1, long.class, "id", true, "id");
 public final static Property videoId = new Property(1, 2, String.class, "videoId");
 public final static Property position = new Property(2, 3, int.class, "position");

public final static Property[] __ALL_PROPERTIES = {
    id,
    videoId,
    position
};

public final static Property __ID_PROPERTY = id;

public final static VideoPosition_ __INSTANCE = new VideoPosition_();

@Override
public String getEntityName() {
    return "VideoPosition";
}

@Override
public int getEntityId() {
    // Kept equal to __ENTITY_ID and to the id 2 used for VideoPosition in MyObjectBox.
    return 2;
}

@Override
public Class<VideoPosition> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return "VideoPosition";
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
        // Reads the public id field, which VideoPositionCursor.put overwrites after each write.
        return object.id;
    }
}

}
