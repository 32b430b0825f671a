/*
 * Supplies the entry point for opening the database: builder() serializes the schema from getModel
 * and registers the DownloadInfo_ and VideoPosition_ metadata on a BoxStoreBuilder that the caller
 * then configures and builds. getModel declares both entities with their property names, types and
 * numeric ids, and these ids must agree with the ids hard-coded in the two metadata classes and
 * read by the cursors. Each entity's properties are declared between its entity() call and
 * entityDone().
 */
package com.evrozo.ftjt.test.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox model and a store builder with all entities registered.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder(){
        // getModel runs on every call, so each builder gets a freshly built model byte array.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Register all entities.
        builder.entity(DownloadInfo_.__INSTANCE);
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel(){
        ModelBuilder modelBuilder = new ModelBuilder();
        // Names the highest entity id declared below, with the same long that VideoPosition
        // receives; no index or relation is declared, so those counters stay at 0.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // DownloadInfo
        ModelBuilder.EntityBuilder downloadInfoEntity = modelBuilder.entity("DownloadInfo");
        // lastPropertyId repeats the id and long given to verifyCode, the highest property id of
        // this entity (9).
        downloadInfoEntity.id(1, 3170628943197944283L).lastPropertyId(9, 6813174205670602699L);
        downloadInfoEntity.flags(1);
        downloadInfoEntity.property("id", io.objectbox.model.PropertyType.Long).id(1, 2744603756888786569L).flags(5);
        downloadInfoEntity.property("videoId", io.objectbox.model.PropertyType.String).id(2, 5950029735797696432L);
        downloadInfoEntity.property("title", io.objectbox.model.PropertyType.String).id(3, 1860191201476972730L);
        downloadInfoEntity.property("start", io.objectbox.model.PropertyType.Long).id(4, 1791634196560625490L).flags(4);
        downloadInfoEntity.property("end", io.objectbox.model.PropertyType.Long).id(5, 6272078688025394171L).flags(4);
        downloadInfoEntity.property("status", io.objectbox.model.PropertyType.Int).id(6, 3674865182475024875L).flags(4);
        downloadInfoEntity.property("createTime", io.objectbox.model.PropertyType.Date).id(7, 253532180040148052L);
        downloadInfoEntity.property("definition", io.objectbox.model.PropertyType.Int).id(8, 1679259709811134110L).flags(4);
        downloadInfoEntity.property("verifyCode", io.objectbox.model.PropertyType.String).id(9, 6813174205670602699L);
        downloadInfoEntity.entityDone();

// VideoPosition
        ModelBuilder.EntityBuilder videoPositionEntity = modelBuilder.entity("VideoPosition");
        // lastPropertyId repeats the id and long given to position, the highest property id here
        // (3).
        videoPositionEntity.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);
        videoPositionEntity.flags(1);
        videoPositionEntity.property("id", io.objectbox.model.PropertyType.Long).id(1, 286600351782196900L).flags(5);
        videoPositionEntity.property("videoId", io.objectbox.model.PropertyType.String).id(2, 6660652636166199704L);
        videoPositionEntity.property("position", io.objectbox.model.PropertyType.Int).id(3, 6742672980546907411L).flags(4);
        videoPositionEntity.entityDone();

        // build() turns the declarations above into the byte array handed to BoxStoreBuilder.
        return modelBuilder.build();
    }
}
