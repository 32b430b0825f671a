/*
 * Describes the VideoPosition entity to ObjectBox: its name, entity id 2, three properties (id,
 * videoId, position), an id getter and the VideoPositionCursor factory. MyObjectBox.builder
 * registers __INSTANCE, and VideoPositionCursor reads its property ids from here. Entity id 2 and
 * property ids 1 to 3 equal those given for VideoPosition in MyObjectBox.getModel.
 */
package com.evrozo.ftjt.senlei.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VideoPosition_ implements EntityInfo<VideoPosition> {

    public final static String __DB_NAME = "VideoPosition";

    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "VideoPosition";

    public final static Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public final static CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    final static VideoPosition_.VideoPositionIdGetter __ID_GETTER = new VideoPosition_.VideoPositionIdGetter();

    /**
     * Ordinal 0 and property id 1; __ID_PROPERTY also points here.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property videoId = new Property(1, 2, String.class, "videoId");

    public final static Property position = new Property(2, 3, int.class, "position");

    /**
     * Must stay below the three properties, because static fields initialize in textual order and
     * moving it up would fill it with nulls.
     */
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

    /** Static reference to the singleton instance of EntityInfo. */
    public static final VideoPosition_ __INSTANCE = new VideoPosition_();

}
