/*
 * Describes the DownloadInfo entity to ObjectBox: its names, numeric entity id, Property
 * descriptors, id getter and cursor factory. The store reads these through the EntityInfo methods,
 * which return the static constants unchanged. DownloadInfoCursor reads its property ids from the
 * same constants. Every number here must agree with the DownloadInfo block in MyObjectBox.
 */
package com.evrozo.ftjt.zcjy.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

    public static final String __DB_NAME = "DownloadInfo";
    /**
     * Matches entityBuilder.id(1, ...) for DownloadInfo in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DownloadInfo";
    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;
    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();
    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();
    public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id used
     * in the model and by the cursor; only id is marked with true as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property videoId = new Property(1, 2, String.class, "videoId");
    public static final Property title = new Property(2, 3, String.class, "title");
    public static final Property start = new Property(3, 4, long.class, "start");
    public static final Property end = new Property(4, 5, long.class, "end");
    public static final Property status = new Property(5, 6, int.class, "status");
    /**
     * Date property, which the cursor stores as a long of milliseconds.
     */
    public static final Property createTime = new Property(6, 7, java.util.Date.class, "createTime");
    public static final Property definition = new Property(7, 8, int.class, "definition");
    public static final Property verifyCode = new Property(8, 9, String.class, "verifyCode");
    
    /**
     * Order must follow the first constructor argument of each Property, 0 through 8.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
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
    public Class<DownloadInfo> getEntityClass() {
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
    public IdGetter<DownloadInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DownloadInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            return object.getId();
        }
    }

}
