/*
 * Describes the DownloadInfo entity to ObjectBox: its name, entity id, property descriptors, id
 * getter and cursor factory. The entity id 1 and the property ids 1 to 9 here match the ids
 * MyObjectBox declares for this entity. DownloadInfoCursor reads the ids of these Property objects
 * when it writes. MyObjectBox registers the shared __INSTANCE with the store builder.
 */
package com.evrozo.ftjt.clrl.model;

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

    public static final String __DB_NAME = "DownloadInfo";
    /**
     * Same value that getEntityId returns and that MyObjectBox gives this entity.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DownloadInfo";
    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;
    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();
    /**
     * Shared by getIdGetter and by DownloadInfoCursor's ID_GETTER field.
     */
    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();
    public final static DownloadInfo_ __INSTANCE = new DownloadInfo_();
    /**
     * The first argument matches the property's position in __ALL_PROPERTIES and the second is the
     * property id MyObjectBox declares. Only id is passed true and a DB name, and __ID_PROPERTY
     * points to it.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property videoId = new Property(1, 2, String.class, "videoId");
    public final static Property title = new Property(2, 3, String.class, "title");
    public final static Property start = new Property(3, 4, long.class, "start");
    public final static Property end = new Property(4, 5, long.class, "end");
    public final static Property status = new Property(5, 6, int.class, "status");
    public final static Property createTime = new Property(6, 7, Date.class, "createTime");
    public final static Property definition = new Property(7, 8, int.class, "definition");
    public final static Property verifyCode = new Property(8, 9, String.class, "verifyCode");
    /**
     * Order follows the first Property argument, 0 to 8.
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

    @Override
    public String getEntityName() {
        return "DownloadInfo";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Class<DownloadInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "DownloadInfo";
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
     * Reached through __ID_GETTER; it reads the id via the entity's getId.
     */
    @Internal
    static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            return object.getId();
        }
    }
}
