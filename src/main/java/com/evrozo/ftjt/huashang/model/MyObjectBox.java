/*
 * Builds the ObjectBox model for the DownloadInfo and VideoPosition entities and returns a store
 * builder set up with it. builder() turns the schema from getModel into bytes for BoxStoreBuilder
 * and then registers each entity's EntityInfo. getModel declares each entity and property with an
 * id pair, and some of them with flags. These ids must match those in DownloadInfo_ and
 * VideoPosition_, and each last id pair must repeat the pair of the highest entity or property.
 */
package com.evrozo.ftjt.huashang.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * All classes in your model.
 */
public class MyObjectBox {

    /**
     * Callers finish this builder to open the store; every call builds a new model.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Both EntityInfo singletons are registered, so their cursor factories and id getters
        // serve puts for these classes.
        builder.entity(DownloadInfo_.__INSTANCE);
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    /**
     * Produces the schema bytes that BoxStoreBuilder takes in its constructor.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();


        // This pair is the same one given to VideoPosition below, the entity with the highest id.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        // No indexes or relations are declared, so both last ids stay zero.
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        // Entity: DownloadInfo
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // lastPropertyId repeats the pair given to verifyCode, property 9, which is the highest
        // property in this entity.
        entityBuilder
            .id(1, 3170628943197944283L)
            .lastPropertyId(9, 6813174205670602699L);

        entityBuilder.flags(1); // EntityFlags.USE_ID_SEQUENCE

        // Property: id
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", /* PropertyType.Long */ 6);
        // Property id 1 here agrees with the second argument of DownloadInfo_.id, and the same
        // holds for ids 2 to 9 below.
        propertyBuilder
            .id(1, 2744603756888786569L)
            .flags(5); // PropertyFlags.ID|PropertyFlags.NOT_NULL

        // Property: videoId
        propertyBuilder = entityBuilder.property("videoId", /* PropertyType.String */ 9);
        propertyBuilder
            .id(2, 5950029735797696432L);

        // Property: title
        propertyBuilder = entityBuilder.property("title", /* PropertyType.String */ 9);
        propertyBuilder
            .id(3, 1860191201476972730L);

        // Property: start
        propertyBuilder = entityBuilder.property("start", /* PropertyType.Long */ 6);
        propertyBuilder
            .id(4, 1791634196560625490L)
            .flags(4); // PropertyFlags.NOT_NULL

        // Property: end
        propertyBuilder = entityBuilder.property("end", /* PropertyType.Long */ 6);
        propertyBuilder
            .id(5, 6272078688025394171L)
            .flags(4); // PropertyFlags.NOT_NULL

        // Property: status
        propertyBuilder = entityBuilder.property("status", /* PropertyType.Int */ 5);
        propertyBuilder
            .id(6, 3674865182475024875L)
            .flags(4); // PropertyFlags.NOT_NULL

        // Property: createTime
        propertyBuilder = entityBuilder.property("createTime", /* PropertyType.Date */ 10);
        // Unlike the other numeric properties, createTime has no NOT_NULL flag, which fits the
        // null check in DownloadInfoCursor.put.
        propertyBuilder
            .id(7, 253532180040148052L);

        // Property: definition
        propertyBuilder = entityBuilder.property("definition", /* PropertyType.Int */ 5);
        propertyBuilder
            .id(8, 1679259709811134110L)
            .flags(4); // PropertyFlags.NOT_NULL

        // Property: verifyCode
        propertyBuilder = entityBuilder.property("verifyCode", /* PropertyType.String */ 9);
        propertyBuilder
            .id(9, 6813174205670602699L);

        // Ends DownloadInfo so that the next modelBuilder.entity call starts a separate entity.
        entityBuilder.entityDone();

        // Entity: VideoPosition
        entityBuilder = modelBuilder.entity("VideoPosition");
        // lastPropertyId repeats the pair given to position, property 3.
        entityBuilder
            .id(2, 7030279770877376435L)
            .lastPropertyId(3, 6742672980546907411L);

        entityBuilder.flags(1); // EntityFlags.USE_ID_SEQUENCE

        // Property: id
        propertyBuilder = entityBuilder.property("id", /* PropertyType.Long */ 6);
        propertyBuilder
            .id(1, 286600351782196900L)
            .flags(5); // PropertyFlags.ID|PropertyFlags.NOT_NULL

        // Property: videoId
        propertyBuilder = entityBuilder.property("videoId", /* PropertyType.String */ 9);
        // videoId has no flags, so it may be null, and VideoPositionCursor skips it then.
        propertyBuilder
            .id(2, 6660652636166199704L);

        // Property: position
        propertyBuilder = entityBuilder.property("position", /* PropertyType.Int */ 5);
        propertyBuilder
            .id(3, 6742672980546907411L)
            .flags(4); // PropertyFlags.NOT_NULL

        entityBuilder.entityDone();

        // build() turns the finished model into the byte array passed to BoxStoreBuilder.
        return modelBuilder.build();
    }
}
