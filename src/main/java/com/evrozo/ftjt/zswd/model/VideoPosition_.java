package com.evrozo.ftjt.zswd.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the VideoPosition entity to ObjectBox: its name, entity id 2, three Property
 * descriptors, id access and cursor creation. VideoPositionCursor reads its property ids from
 * here, and MyObjectBox registers __INSTANCE. For that reason, the entity and property ids must
 * agree with the model declared in MyObjectBox.
 */
public final class VideoPosition_ implements EntityInfo<VideoPosition> {

    public static final String __ENTITY_NAME = "VideoPosition";

    /**
     * Must equal the entity id 2 given to VideoPosition in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __DB_NAME = "VideoPosition";

    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    /**
     * Arguments are ordinal, property id, type and name; true marks this as the id property.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property videoId = new Property(1, 2, String.class, "videoId");
    /**
     * Declared as int here, while VideoPositionCursor writes it through a long slot.
     */
    public final static Property position = new Property(2, 3, int.class, "position");

    /**
     * Ordered by ordinal, from 0 to 2.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            videoId,
            position
    };

    public final static Property __ID_PROPERTY = id;

    public static final VideoPosition_ __INSTANCE = new VideoPosition_();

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
            // Reads the public id field directly; VideoPositionCursor.getId goes through this
            // getter.
            return object.id;
        }
    }
}
