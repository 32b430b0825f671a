/*
 * Describes the DownloadInfo entity to ObjectBox: its name, entity id 1, its nine properties, how
 * to read an id and which cursor factory to use. DownloadInfoCursor reads the property ids and id
 * getter from here, and MyObjectBox registers __INSTANCE when building the store.
 */
package com.evrozo.ftjt.qcbc.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for DownloadInfo.
 */
public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

public final static String __DB_NAME = "DownloadInfo";

public final static int __ENTITY_ID = 1;

public final static String __ENTITY_NAME = "DownloadInfo";

public final static Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;

public final static CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();
@Internal
final static DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();
 /**
  * Arguments are ordinal, property id, Java type and name; the ordinal is the position in
  * __ALL_PROPERTIES and the id runs one higher, matching MyObjectBox. The extra true marks id as
  * the id property.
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
 * Order follows the ordinals, from 0 for id to 8 for verifyCode.
 */
public final static Property[] __ALL_PROPERTIES = {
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

public final static DownloadInfo_ __INSTANCE = new DownloadInfo_();

@Override
public String getEntityName() {
    return "DownloadInfo";
}

@Override
public int getEntityId() {
    // Kept equal to __ENTITY_ID and to the entity id 1 given to DownloadInfo in MyObjectBox.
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

@Internal
static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
    @Override
    public long getId(DownloadInfo object) {
        // Reads the id through the getter, the same value DownloadInfoCursor.put sets after a
        // write.
        return object.getId();
    }
}

}
