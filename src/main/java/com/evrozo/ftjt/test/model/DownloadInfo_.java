/*
 * Describes the DownloadInfo entity to ObjectBox: its store name, numeric entity id, class, the
 * factory that builds DownloadInfoCursor, an id getter and one Property per persisted field.
 * MyObjectBox registers the shared __INSTANCE on the store builder, and DownloadInfoCursor reads
 * each Property's id to tag the values it writes in put. The getters only hand back these static
 * constants, so __ENTITY_ID and the second argument of each Property must stay in step with the
 * ids declared for DownloadInfo in MyObjectBox.getModel.
 */
package com.evrozo.ftjt.test.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "DownloadInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

// @formatter:off
    public static final String __DB_NAME = "DownloadInfo";

    /**
     * Must equal the entity id given to DownloadInfo in MyObjectBox.getModel, which is 1.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "DownloadInfo";

    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * The first two arguments count up together, the first from 0 and the second from 1; the
     * second is the property id the cursor reads and matches the id in MyObjectBox, and only this
     * property passes true as the id marker.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property videoId = new Property(1, 2, String.class, "videoId");

    public static final Property title = new Property(2, 3, String.class, "title");

    public static final Property start = new Property(3, 4, long.class, "start");

    public static final Property end = new Property(4, 5, long.class, "end");

    public static final Property status = new Property(5, 6, int.class, "status");

    public static final Property createTime = new Property(6, 7, Date.class, "createTime");

    public static final Property definition = new Property(7, 8, int.class, "definition");

    public static final Property verifyCode = new Property(8, 9, String.class, "verifyCode");

    /**
     * Kept in the same order as the first constructor argument, 0 through 8.
     */
    public final static Property[] __ALL_PROPERTIES = { id, videoId, title, start, end, status, createTime, definition, verifyCode
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * The single instance that MyObjectBox.builder registers and that DownloadInfoCursor hands to
     * its superclass.
     */
    public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();
// @formatter:on

    @SuppressWarnings("unchecked")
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
    static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            // DownloadInfoCursor.getId goes through this getter, while its put writes the assigned
            // id back with setId.
            return object.getId();
        }
    }

}
