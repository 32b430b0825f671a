/*
 * Describes the DownloadInfo entity to ObjectBox: its names, its entity id, the id getter, the
 * cursor factory and one Property for each stored field. Each Property carries an ordinal from 0
 * to 8, matching its place in __ALL_PROPERTIES, a property id from 1 to 9, and a name. The
 * property ids must match those declared for "DownloadInfo" in MyObjectBox.getModel, and
 * DownloadInfoCursor copies them into its static fields to tag values in put. The interface
 * methods only return the static constants, so the store and the cursor share one set of objects
 * through __INSTANCE.
 */
package com.evrozo.ftjt.chengda.model;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

    public static final String __DB_NAME = "DownloadInfo";
    /**
     * This must equal the entity id given to "DownloadInfo" in MyObjectBox.getModel, which is 1.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DownloadInfo";

    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * The single shared instance, passed to each DownloadInfoCursor and registered by
     * MyObjectBox.builder.
     */
    public final static DownloadInfo_ __INSTANCE = new DownloadInfo_();

    /**
     * The extra true and "id" arguments mark this long as the entity's id property, which
     * __ID_PROPERTY also exposes.
     */
    public final static io.objectbox.Property id = new io.objectbox.Property(0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property videoId = new io.objectbox.Property(1, 2, String.class, "videoId");

    public final static io.objectbox.Property title = new io.objectbox.Property(2, 3, String.class, "title");

    public final static io.objectbox.Property start = new io.objectbox.Property(3, 4, long.class, "start");

    public final static io.objectbox.Property end = new io.objectbox.Property(4, 5, long.class, "end");

    public final static io.objectbox.Property status = new io.objectbox.Property(5, 6, int.class, "status");

    /**
     * Declared here as a Date, although DownloadInfoCursor writes it as a millisecond long.
     */
    public final static io.objectbox.Property createTime = new io.objectbox.Property(6, 7, Date.class, "createTime");

    public final static io.objectbox.Property definition = new io.objectbox.Property(7, 8, int.class, "definition");

    public final static io.objectbox.Property verifyCode = new io.objectbox.Property(8, 9, String.class, "verifyCode");

    /**
     * The order follows the ordinals, from 0 for id through 8 for verifyCode.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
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
    public Class<DownloadInfo> getEntityClass() {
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
