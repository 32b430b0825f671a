/*
 * Static ObjectBox metadata for VideoPosition: its name, entity id 2, three Property descriptors,
 * an id getter and the cursor factory. VideoPositionCursor takes property ids and the id getter
 * from here, and MyObjectBox registers __INSTANCE. The values must agree with the VideoPosition
 * entry in MyObjectBox.getModel.
 */
package com.evrozo.ftjt.qhwh.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VideoPosition_ implements EntityInfo<VideoPosition> {
    public static final String __DB_NAME = "VideoPosition";
    /**
     * Matches the entity id 2 used for VideoPosition and as the last entity id in MyObjectBox.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "VideoPosition";

    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    public final static VideoPosition_ __INSTANCE = new VideoPosition_();

    /**
     * Property ids 1 to 3 match the model; only id is flagged as the id property.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property videoId = new Property(1, 2, String.class, "videoId");
    /**
     * Declared int; the cursor passes it in a long slot.
     */
    public final static Property position = new Property(2, 3, int.class, "position");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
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
            return object.id;
        }
    }
}
