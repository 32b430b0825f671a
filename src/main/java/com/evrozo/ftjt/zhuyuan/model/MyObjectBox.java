/*
 * Builds the ObjectBox store setup for the two entities, DownloadInfo and VideoPosition. builder
 * passes the serialized model from getModel to a BoxStoreBuilder and registers each entity's info
 * class, so the store can map both types. The entity and property ids in getModel must match those
 * in DownloadInfo_ and VideoPosition_.
 */
package com.evrozo.ftjt.zhuyuan.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DownloadInfo_.__INSTANCE);
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id is 2, and its uid is the one given to VideoPosition below. No
        // indexes or relations exist, so both of those are recorded as 0.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // DownloadInfo
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // lastPropertyId 9 carries the same uid as verifyCode, the highest-numbered property.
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
        entityBuilder.entityDone();

        // VideoPosition
        entityBuilder = modelBuilder.entity("VideoPosition");
        // Same pattern: position is property 3 and shares its uid with the entity's
        // lastPropertyId.
        entityBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 286600351782196900L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 6660652636166199704L);
        entityBuilder.property("position", 5).id(3, 6742672980546907411L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
