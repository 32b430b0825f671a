/*
 * Describes the VideoPosition entity to ObjectBox: its names, entity id 2, three properties, id
 * getter and cursor factory. VideoPositionCursor reads its property ids when writing. MyObjectBox
 * registers the __INSTANCE singleton with the store builder, and the ids must agree with
 * MyObjectBox.getModel.
 */
package com.evrozo.ftjt.zhongyan.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY
 */

public final class VideoPosition_ implements EntityInfo<VideoPosition> {
    // @formatter:off
    public final static String __DB_NAME = "VideoPosition";

    /**
     * Matches the entity id 2 declared for VideoPosition in MyObjectBox.getModel.
     */
    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "VideoPosition";

    public final static Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public final static CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    final static VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    /**
     * Ordinal 0, property id 1; the true flag marks it as the id property.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property videoId = new Property(1, 2, String.class, "videoId");

    /**
     * Property id 3, the value VideoPositionCursor.put sends with position, and the last property
     * id declared in MyObjectBox.
     */
    public final static Property position = new Property(2, 3, int.class, "position");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            videoId,
            position
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * Used by MyObjectBox.builder and passed to every VideoPositionCursor constructor.
     */
    public final static VideoPosition_ __INSTANCE = new VideoPosition_();
    // @formatter:on

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
     * ID GETTER class
     * Used by ObjectBox internally.
     */
    @Internal
    final static class VideoPositionIdGetter implements IdGetter<VideoPosition> {
        @Override
        public long getId(VideoPosition object) {
            // Reads the public id field directly, as the cursor does when it writes the assigned
            // id back.
            return object.id;
        }
    }
}
