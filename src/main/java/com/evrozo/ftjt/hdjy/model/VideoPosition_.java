/*
 * Describes the VideoPosition entity to ObjectBox: entity id 2, Property descriptors for id,
 * videoId and position, an id getter that reads the public id field, and the cursor factory.
 * MyObjectBox registers __INSTANCE, and VideoPositionCursor reads its property ids from here. The
 * ids must match the VideoPosition part of the model built in MyObjectBox.
 */
package com.evrozo.ftjt.hdjy.model;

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
    public static final CursorFactory<VideoPosition> __CURSOR_FACTORY = new VideoPositionCursor.Factory();
    @Internal
    static final VideoPositionIdGetter __ID_GETTER = new VideoPositionIdGetter();
    /**
     * Long.TYPE and Integer.TYPE are the primitive long and int classes, the same as long.class
     * and int.class.
     */
    public static final Property id = new Property(0, 1, Long.TYPE, "id", true, "id");
    public static final Property videoId = new Property(1, 2, String.class, "videoId");
    public static final Property position = new Property(2, 3, Integer.TYPE, "position");
    public static final Property[] __ALL_PROPERTIES = new Property[]{id, videoId, position};
    /**
     * This final field and the next are assigned in the static block below, which runs after the
     * initializers above it, so id is already set when it is copied here.
     */
    public static final Property __ID_PROPERTY;
    public static final VideoPosition_ __INSTANCE;

    public VideoPosition_() {
    }

    /**
     * These getters return literals equal to the constants above, so a change to one must be
     * repeated in the other.
     */
    public String getEntityName() {
        return "VideoPosition";
    }

    public int getEntityId() {
        return 2;
    }

    public Class<VideoPosition> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return "VideoPosition";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<VideoPosition> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<VideoPosition> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        __ID_PROPERTY = id;
        __INSTANCE = new VideoPosition_();
    }

    @Internal
    static final class VideoPositionIdGetter implements IdGetter<VideoPosition> {
        VideoPositionIdGetter() {
        }

        /**
         * Reads the public field directly; VideoPositionCursor.getId calls this.
         */
        public long getId(VideoPosition object) {
            return object.id;
        }
    }
}
