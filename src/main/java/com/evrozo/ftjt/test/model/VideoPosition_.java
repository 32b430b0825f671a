/*
 * Describes the VideoPosition entity to ObjectBox: store name, entity id, class, cursor factory,
 * id getter and the three persisted properties id, videoId and position. MyObjectBox registers
 * __INSTANCE, and VideoPositionCursor reads the property ids here to tag the values it writes. The
 * getters only return these static constants, so __ENTITY_ID and each Property's second argument
 * must match the ids declared for VideoPosition in MyObjectBox.getModel.
 */
package com.evrozo.ftjt.test.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoPosition". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VideoPosition_ implements EntityInfo<VideoPosition> {

// @formatter:off
    public static final String __DB_NAME = "VideoPosition";

    /**
     * Matches the entity id 2 given to VideoPosition in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "VideoPosition";

    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    /**
     * Only id passes true as the id marker; the second arguments 1, 2 and 3 are the property ids
     * in the model.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property videoId = new Property(1, 2, String.class, "videoId");

    public static final Property position = new Property(2, 3, int.class, "position");

    public final static Property[] __ALL_PROPERTIES = { id, videoId, position
    };

    public final static Property __ID_PROPERTY = id;

    public static final VideoPosition_ __INSTANCE = new VideoPosition_();
// @formatter:on

    @SuppressWarnings("unchecked")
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

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class VideoPositionIdGetter implements IdGetter<VideoPosition> {
        @Override
        public long getId(VideoPosition object) {
            // Reads the public id field directly; VideoPositionCursor.put writes the assigned id
            // straight back into that field.
            return object.id;
        }
    }

}
