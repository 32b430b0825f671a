/*
 * Builds the ObjectBox model bytes for the DownloadInfo and VideoPosition entities and returns a
 * BoxStoreBuilder with both EntityInfo instances registered; the caller finishes configuring the
 * builder and builds the store. Each entity and property gets a small id paired with a long uid,
 * and these must agree with the _ classes and the cursors that use them.
 */
package com.evrozo.ftjt.hdjy.model;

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
        // The last entity id points at the highest entity in use (2, VideoPosition), with the same
        // uid as that entity below.
        modelBuilder.lastEntityId(2, 7030279770877376435L);
        // Zeros because neither entity declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // The last property id, 9 with its uid, matches verifyCode, the highest property of this
        // entity.
        entityBuilder.id(1, 3170628943197944283L)
                .lastPropertyId(9, 6813174205670602699L);
        entityBuilder.flags(1);
        // 5 is the not-null flag 4 used below combined with flag 1, which ObjectBox uses to mark
        // the id property.
        entityBuilder.property("id", 6/*Long*/)// 类型对比表 Long (6)
                .id(1, 2744603756888786569L)
                .flags(5);
        entityBuilder.property("videoId", 9/*String*/)
                .id(2, 5950029735797696432L);
        entityBuilder.property("title", 9/*String*/)
                .id(3, 1860191201476972730L);
        // 该属性不可以为null
        entityBuilder.property("start", 6/*Long*/)
                .id(4, 1791634196560625490L)
                .flags(4);
        // 该属性不可以为null
        entityBuilder.property("end", 6/*Long*/)
                .id(5, 6272078688025394171L)
                .flags(4);
        // 该属性不可以为null
        entityBuilder.property("status", 5/*Int*/)
                .id(6, 3674865182475024875L)
                .flags(4);
        // 支持空日期
        entityBuilder.property("createTime", 10/*Date*/)
                .id(7, 253532180040148052L);
        // Primitive long and int properties carry flag 4, while the strings and the date carry
        // none and may be null, which fits the null checks in DownloadInfoCursor.put.
        entityBuilder.property("definition", 5/*Int*/)
                .id(8, 1679259709811134110L)
                .flags(4);
        entityBuilder.property("verifyCode", 9/*String*/)
                .id(9, 6813174205670602699L);
        entityBuilder.entityDone();
        entityBuilder = modelBuilder.entity("VideoPosition");
        // Id 2 and this uid must match lastEntityId above and VideoPosition_.__ENTITY_ID.
        entityBuilder.id(2, 7030279770877376435L)
                .lastPropertyId(3, 6742672980546907411L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6/*Long*/)
                .id(1, 286600351782196900L)
                .flags(5);
        entityBuilder.property("videoId", 9/*String*/)
                .id(2, 6660652636166199704L);
        // 该属性不可以为null
        entityBuilder.property("position", 5/*Int*/)
                .id(3, 6742672980546907411L)
                .flags(4);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
