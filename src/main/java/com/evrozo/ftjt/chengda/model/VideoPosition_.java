/*
 * Describes the VideoPosition entity to ObjectBox, with entity id 2 and three properties: the long
 * id, the videoId string and the int position. The property ordinals 0 to 2 follow their order in
 * __ALL_PROPERTIES. The property ids 1 to 3 must match the "VideoPosition" entry in
 * MyObjectBox.getModel. VideoPositionCursor takes its property ids and id getter from here, and
 * the store reaches this class through __INSTANCE, which MyObjectBox.builder registers.
 */
package com.evrozo.ftjt.chengda.model;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VideoPosition_ implements EntityInfo<VideoPosition> {

    public static final String __DB_NAME = "VideoPosition";
    /**
     * This must equal the id given to "VideoPosition" in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "VideoPosition";

    public static final Class<VideoPosition> __ENTITY_CLASS = VideoPosition.class;

    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();

    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();

    public final static VideoPosition_ __INSTANCE = new VideoPosition_();

    /**
     * true marks this as the id property, which __ID_PROPERTY also points to.
     */
    public final static io.objectbox.Property id = new io.objectbox.Property(0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property videoId = new io.objectbox.Property(1, 2, String.class, "videoId");

    public final static io.objectbox.Property position = new io.objectbox.Property(2, 3, int.class, "position");

    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
            id,
            videoId,
            position
    };

    public final static io.objectbox.Property __ID_PROPERTY = id;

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
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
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
            // Reads the public field directly, the same field VideoPositionCursor.put sets to the
            // assigned id.
            return object.id;
        }
    }

}
