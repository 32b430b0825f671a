/*
 * Describes the DownloadInfo entity to ObjectBox: its name, entity id 1, nine Property objects
 * with their ordinals and property ids, an id getter and the factory for DownloadInfoCursor.
 * MyObjectBox.builder registers __INSTANCE, and DownloadInfoCursor reads the property ids and the
 * id getter from here. The entity id and every property id equal the ones given for DownloadInfo
 * in MyObjectBox.getModel, so a change on one side needs the same change on the other.
 */
package com.evrozo.ftjt.senlei.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

    public final static String __DB_NAME = "DownloadInfo";

    public final static int __ENTITY_ID = 1;

    public final static String __ENTITY_NAME = "DownloadInfo";

    public final static Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

    public final static CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

    @Internal
    final static DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * The first argument is the position in __ALL_PROPERTIES and the second the property id; id is
     * also the property that __ID_PROPERTY points to.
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
     * Static fields initialize in textual order, so this array and __ID_PROPERTY must stay below
     * the properties they reference, or they would hold nulls.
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

    /** Static reference to the singleton instance of EntityInfo. */
    public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();

}
