/*
 * Sets up the ObjectBox store for two entities, DownloadInfo and VideoPosition. getModel encodes
 * the schema into bytes, giving each entity and property an id paired with a long value. builder
 * passes those bytes to a BoxStoreBuilder and then registers each entity's info object, whose ids
 * must agree with the ones given here.
 */
package com.evrozo.ftjt.qcbc.model;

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
        // Each last-id call repeats the highest id in use with its paired value; entity 2 matches
        // VideoPosition below. Indexes and relations stay at 0 because none are added in this
        // model.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder downloadInfoBuilder = modelBuilder.entity("DownloadInfo");
        // The last property id, 9, repeats the pair given to verifyCode, the highest property of
        // this entity.
        downloadInfoBuilder.id(1, 3170628943197944283L).lastPropertyId(9, 6813174205670602699L);
        downloadInfoBuilder.flags(1);

        downloadInfoBuilder.property("id", io.objectbox.model.PropertyType.Long)
            .id(1, 2744603756888786569L)
            .flags(io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.NOT_NULL);
        downloadInfoBuilder.property("videoId", io.objectbox.model.PropertyType.String)
            .id(2, 5950029735797696432L);
        downloadInfoBuilder.property("title", io.objectbox.model.PropertyType.String)
            .id(3, 1860191201476972730L);
        // The long and int properties carry flag 4, while the String and Date ones get no flags.
        downloadInfoBuilder.property("start", io.objectbox.model.PropertyType.Long)
            .id(4, 1791634196560625490L)
            .flags(4);
        downloadInfoBuilder.property("end", io.objectbox.model.PropertyType.Long)
            .id(5, 6272078688025394171L)
            .flags(4);
        downloadInfoBuilder.property("status", io.objectbox.model.PropertyType.Int)
            .id(6, 3674865182475024875L)
            .flags(4);
        downloadInfoBuilder.property("createTime", io.objectbox.model.PropertyType.Date)
            .id(7, 253532180040148052L);
        downloadInfoBuilder.property("definition", io.objectbox.model.PropertyType.Int)
            .id(8, 1679259709811134110L)
            .flags(4);
        downloadInfoBuilder.property("verifyCode", io.objectbox.model.PropertyType.String)
            .id(9, 6813174205670602699L);

        // Each entity is closed with entityDone before the next one is started and before build is
        // called.
        downloadInfoBuilder.entityDone();

        ModelBuilder.EntityBuilder videoPositionBuilder = modelBuilder.entity("VideoPosition");
        videoPositionBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);
        videoPositionBuilder.flags(1);

        videoPositionBuilder.property("id", io.objectbox.model.PropertyType.Long)
            .id(1, 286600351782196900L)
            .flags(io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.NOT_NULL);
        videoPositionBuilder.property("videoId", io.objectbox.model.PropertyType.String)
            .id(2, 6660652636166199704L);
        videoPositionBuilder.property("position", io.objectbox.model.PropertyType.Int)
            .id(3, 6742672980546907411L)
            .flags(4);

        videoPositionBuilder.entityDone();
        return modelBuilder.build();
    }
}
