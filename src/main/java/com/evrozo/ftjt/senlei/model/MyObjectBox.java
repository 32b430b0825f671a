/*
 * Builds the ObjectBox store configuration for DownloadInfo and VideoPosition. getModel serializes
 * the schema, meaning the entity and property ids with their uid values. builder passes those
 * bytes to BoxStoreBuilder and registers both entity infos. The ids here must equal those declared
 * in DownloadInfo_ and VideoPosition_.
 */
package com.evrozo.ftjt.senlei.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * MyObjectBox 用来管理 ObjectBox 的 Schema
 * Schema 用来对 ObjectBox 里面的数据库进行操作的
 */

public class MyObjectBox {

    public static BoxStoreBuilder builder(){
        // The model bytes come first, and each entity registered afterwards has to be described in
        // them.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DownloadInfo_.__INSTANCE);
        //加入 VideoPosition 的 Box
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Highest entity id in use: 2 with VideoPosition's uid, matching the entity declared last
        // below.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        // Both are set to zero, since no property here declares an index and no entity declares a
        // relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // lastPropertyId repeats the id and uid of verifyCode, the highest property; a new
        // property needs the next id, and this call raised to match it.
        entityBuilder.id(1, 3170628943197944283L).lastPropertyId(9, 6813174205670602699L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2744603756888786569L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 5950029735797696432L);
        entityBuilder.property("title", 9).id(3, 1860191201476972730L);
        entityBuilder.property("start", 6).id(4, 1791634196560625490L).flags(4);
        entityBuilder.property("end", 6).id(5, 6272078688025394171L).flags(4);
        entityBuilder.property("status", 5).id(6, 3674865182475024875L).flags(4);
        entityBuilder.property("createTime", 10).id(7, 253532180040148052L);
        entityBuilder.property("definition", 5).id(8, 1679259709811134110L).flags(4);
        entityBuilder.property("verifyCode", 9).id(9, 6813174205670602699L);
        // entityDone closes DownloadInfo before the next entity call starts VideoPosition.
        entityBuilder.entityDone();

        //VideoPosition 的model
        entityBuilder = modelBuilder.entity("VideoPosition");
        // lastPropertyId matches position, property 3, the highest in this entity.
        entityBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 286600351782196900L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 6660652636166199704L);
        entityBuilder.property("position", 5).id(3, 6742672980546907411L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }

}
