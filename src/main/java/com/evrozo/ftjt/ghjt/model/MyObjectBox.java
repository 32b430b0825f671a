/*
 * Builds the ObjectBox store configuration for the DownloadInfo and VideoPosition entities.
 * builder pairs the binary model produced by getModel with each entity's EntityInfo. Every entity
 * and property ID in the model must equal the one declared in DownloadInfo_ and VideoPosition_.
 */
package com.evrozo.ftjt.ghjt.model;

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
        // Names the highest entity ID in use, which is VideoPosition's 2, with the same UID it is
        // given below.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        // Both are zero because no index or relation is declared.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // lastPropertyId repeats the ID 9 and UID of verifyCode, this entity's highest property.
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
        // Each entity is closed before the next modelBuilder.entity call starts another.
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("VideoPosition");
        // Same pattern: lastPropertyId repeats the ID 3 and UID of position.
        entityBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6).id(1, 286600351782196900L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 6660652636166199704L);
        entityBuilder.property("position", 5).id(3, 6742672980546907411L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
