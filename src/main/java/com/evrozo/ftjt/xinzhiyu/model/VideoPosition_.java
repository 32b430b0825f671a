/*
 * Describes the VideoPosition entity to ObjectBox: its names, entity id 2, three properties, an id
 * getter that reads the public id field, and the factory that builds VideoPositionCursor.
 * MyObjectBox registers __INSTANCE, and VideoPositionCursor reads its property ids from the
 * constants here. Those ids must therefore match the ones in MyObjectBox's model.
 */
package com.evrozo.ftjt.xinzhiyu.model;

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

    @Internal
    static final class VideoPositionIdGetter implements IdGetter<VideoPosition> {
        /**
         * Reads the field directly, the same way VideoPositionCursor reads and writes it.
         */
        @Override
        public long getId(VideoPosition object) {
            return object.id;
        }
    }

    /**
     * Positions 0 to 2 follow the order of __ALL_PROPERTIES and ids 1 to 3 match MyObjectBox; id
     * is the only property marked as the id.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property videoId = new Property(1, 2, String.class, "videoId");
    public static final Property position = new Property(2, 3, int.class, "position");

    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            videoId,
            position
    };

    public static final Property __ID_PROPERTY = id;
    public static final VideoPosition_ __INSTANCE = new VideoPosition_();

    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();
    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    /**
     * These literals repeat __ENTITY_NAME and __DB_NAME, so a rename must touch all of them.
     */
    @Override
    public String getEntityName() {
        return "VideoPosition";
    }
    @Override
    public String getDbName() {
        return "VideoPosition";
    }

    /**
     * Same value as __ENTITY_ID and the entity id VideoPosition gets in MyObjectBox; keep all
     * three equal.
     */
    @Override
    public int getEntityId() {
        return 2;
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
}
