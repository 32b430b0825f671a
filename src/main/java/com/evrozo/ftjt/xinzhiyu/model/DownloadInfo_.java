/*
 * Describes the DownloadInfo entity to ObjectBox: its names, entity id, nine properties with their
 * ids, how to read an object's id and which factory builds its cursor. DownloadInfoCursor takes
 * its property ids from the Property constants here, and MyObjectBox registers __INSTANCE with the
 * store builder. The ids here must therefore agree with those in MyObjectBox's model.
 */
package com.evrozo.ftjt.xinzhiyu.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

    public static final String __DB_NAME = "DownloadInfo";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DownloadInfo";
    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

    @Internal
    static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            return object.getId();
        }
    }

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its id,
     * which equals the id given to the same name in MyObjectBox; only id is marked as the id
     * property.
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
     * Kept in the same order as those positions, 0 through 8, so each Property's first number
     * indexes its own slot.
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
    public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();

    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();
    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * Returns the same literal as __ENTITY_NAME and __DB_NAME, so a rename must change all of them
     * together.
     */
    @Override
    public String getEntityName() {
        return "DownloadInfo";
    }
    @Override
    public String getDbName() {
        return "DownloadInfo";
    }

    /**
     * Returns 1, the same value as __ENTITY_ID and the entity id DownloadInfo gets in MyObjectBox.
     */
    @Override
    public int getEntityId() {
        return 1;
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

    /**
     * This getter calls getId on the entity, and DownloadInfoCursor.getId delegates to it.
     */
    @Override
    public IdGetter<DownloadInfo> getIdGetter() {
        return __ID_GETTER;
    }
    @Override
    public CursorFactory<DownloadInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
