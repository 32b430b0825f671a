/*
 * Describes the VideoPosition entity to ObjectBox through three properties: id, videoId and
 * position. The EntityInfo methods return its constants unchanged, and VideoPositionCursor reads
 * property ids from them. These must agree with the VideoPosition block in MyObjectBox, where the
 * entity id is 2 and property ids run from 1 to 3.
 */
package com.evrozo.ftjt.zcjy.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VideoPosition_ implements EntityInfo<VideoPosition> {

    public static final String __DB_NAME = "VideoPosition";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "VideoPosition";
    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;
    /**
     * Used by the store to open VideoPositionCursor instances.
     */
    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();
    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();
    public static final VideoPosition_ __INSTANCE = new VideoPosition_();

    /**
     * The first argument is the position in __ALL_PROPERTIES and the second is the model property
     * id; true marks id as the id property, which is also exposed as __ID_PROPERTY.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property videoId = new Property(1, 2, String.class, "videoId");
    /**
     * Declared as int here, though the cursor passes it in a long slot when writing.
     */
    public static final Property position = new Property(2, 3, int.class, "position");
    
    /**
     * Order follows each Property's first argument, 0 through 2.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        videoId,
        position
    };

    public static final Property __ID_PROPERTY = id;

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
            return object.id;
        }
    }

}
