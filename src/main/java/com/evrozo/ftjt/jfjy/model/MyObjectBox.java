/*
 * Builds the ObjectBox store configuration. The model bytes from getModel describe both entities,
 * and builder registers their DownloadInfo_ and VideoPosition_ descriptors. Each entity's numeric
 * id and property ids here line up with those descriptors.
 */
package com.evrozo.ftjt.jfjy.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes and the two entity() registrations must describe the same entities, or
        // the store cannot link each class to its stored schema.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());

        builder.entity(DownloadInfo_.__INSTANCE);
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id is paired with the id/uid that "VideoPosition" declares below.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        // No indexes or relations are declared in this model, so both last ids are 0.
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // The lastPropertyId pair equals the id/uid given to verifyCode, the highest property of
        // this entity.
        entityBuilder.id(1, 3170628943197944283L).lastPropertyId(9, 6813174205670602699L);
        
        entityBuilder.flags(1);
        // The ids 1–9 passed to id(...) match the second argument of the matching Property in
        // DownloadInfo_.
        entityBuilder.property("id", 6).id(1, 2744603756888786569L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 5950029735797696432L);
        entityBuilder.property("title", 9).id(3, 1860191201476972730L);
        entityBuilder.property("start", 6).id(4, 1791634196560625490L).flags(4);
        entityBuilder.property("end", 6).id(5, 6272078688025394171L).flags(4);
        entityBuilder.property("status", 5).id(6, 3674865182475024875L).flags(4);
        entityBuilder.property("createTime", 10).id(7, 253532180040148052L);
        entityBuilder.property("definition", 5).id(8, 1679259709811134110L).flags(4);
        entityBuilder.property("verifyCode", 9).id(9, 6813174205670602699L);
        // Each entity is closed with entityDone before the next entity(...) call starts.
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("VideoPosition");
        // Entity id 2 matches VideoPosition_.__ENTITY_ID. The last property pair equals the one
        // for position.
        entityBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);

        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 286600351782196900L).flags(5);
        entityBuilder.property("videoId", 9).id(2, 6660652636166199704L);
        entityBuilder.property("position", 5).id(3, 6742672980546907411L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
