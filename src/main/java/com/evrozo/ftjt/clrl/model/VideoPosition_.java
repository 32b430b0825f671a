/*
 * Describes the VideoPosition entity to ObjectBox with entity id 2 and three properties: id,
 * videoId and position. MyObjectBox registers __INSTANCE and declares the same ids, and
 * VideoPositionCursor reads videoId.id and position.id from here when writing.
 */
package com.evrozo.ftjt.clrl.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoPosition". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VideoPosition_ implements EntityInfo<VideoPosition> {

    public static final String __DB_NAME = "VideoPosition";
    /**
     * Matches getEntityId and the entity id 2 given to VideoPosition in MyObjectBox.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "VideoPosition";
    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;
    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();
    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();
    public final static VideoPosition_ __INSTANCE = new VideoPosition_();
    /**
     * The second arguments 1 to 3 are the property ids MyObjectBox declares. Only id is passed
     * true and a DB name, and __ID_PROPERTY refers to it.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property videoId = new Property(1, 2, String.class, "videoId");
    public final static Property position = new Property(2, 3, int.class, "position");
    /**
     * Listed in the order of the first Property argument, 0 to 2.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            videoId,
            position
    };
    public final static Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "VideoPosition";
    }

    @Override
    public int getEntityId() {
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

    /**
     * Reads the id field directly, as VideoPositionCursor does; shared through __ID_GETTER.
     */
    @Internal
    static final class VideoPositionIdGetter implements IdGetter<VideoPosition> {
        @Override
        public long getId(VideoPosition object) {
            return object.id;
        }
    }
}
