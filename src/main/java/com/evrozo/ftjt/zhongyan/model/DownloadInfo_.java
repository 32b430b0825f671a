/*
 * Describes the DownloadInfo entity to ObjectBox: its names, entity id, nine properties, id getter
 * and cursor factory. The static Property objects double as query handles. DownloadInfoCursor
 * reads their ids when it writes rows. MyObjectBox passes the __INSTANCE singleton to the store
 * builder. The ids here must match those declared in MyObjectBox.getModel.
 */
package com.evrozo.ftjt.zhongyan.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * ENTITY
 */

public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {
    // @formatter:off
    public final static String __DB_NAME = "DownloadInfo";

    /**
     * Matches the entity id 1 declared for DownloadInfo in MyObjectBox.getModel.
     */
    public final static int __ENTITY_ID = 1;

    public final static String __ENTITY_NAME = "DownloadInfo";

    public final static Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

    /**
     * Gives the store a way to create DownloadInfoCursor without referring to that class directly.
     */
    public final static CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

    @Internal
    final static DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * Arguments are ordinal 0, property id 1, Java type and name. The true flag marks this
     * property as the entity's id.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * The second argument is the property id that DownloadInfoCursor.put passes with the value; it
     * equals the id given to videoId in MyObjectBox.
     */
    public final static Property videoId = new Property(1, 2, String.class, "videoId");

    public final static Property title = new Property(2, 3, String.class, "title");

    public final static Property start = new Property(3, 4, long.class, "start");

    public final static Property end = new Property(4, 5, long.class, "end");

    public final static Property status = new Property(5, 6, int.class, "status");

    public final static Property createTime = new Property(6, 7, Date.class, "createTime");

    public final static Property definition = new Property(7, 8, int.class, "definition");

    public final static Property verifyCode = new Property(8, 9, String.class, "verifyCode");

    /**
     * Listed in ordinal order, 0 to 8, the same order as the ordinals given in each Property
     * constructor.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            videoId,
            title,
            start,
            end,
            status,
            createTime,
            definition,
            verifyCode
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * Passed to MyObjectBox.builder and to the DownloadInfoCursor constructor.
     */
    public final static DownloadInfo_ __INSTANCE = new DownloadInfo_();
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
    public Class<DownloadInfo> getEntityClass() {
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
    public IdGetter<DownloadInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DownloadInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * ID GETTER class
     * Used by ObjectBox internally.
     */
    @Internal
    final static class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            // Reads the id through the entity's getter; DownloadInfoCursor.getId delegates here.
            return object.getId();
        }
    }
}
