/*
 * Builds the ObjectBox model for two entities, DownloadInfo and VideoPosition, and returns a store
 * builder with both registered. getModel describes each entity and property with a small local id
 * paired with a long UID, and records the highest ids in use. builder passes the resulting bytes
 * together with the EntityInfo instances from DownloadInfo_ and VideoPosition_. The ids here must
 * match those Property constants, since the cursors write values by property id.
 */
package com.evrozo.ftjt.zcjy.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Callers finish configuring the returned builder and build the store from it; this method
     * opens nothing itself.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DownloadInfo_.__INSTANCE);
        builder.entity(VideoPosition_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // Points at the highest entity id in use, VideoPosition's 2, with the same UID it is given
        // below.
        modelBuilder.lastEntityId(2, 7030279770877376435L);

        // Zero because neither entity declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);

        modelBuilder.lastRelationId(0, 0L);

        { 
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");

            // lastPropertyId repeats the id and UID of verifyCode, the highest property below; a
            // new property would take id 10 and move this marker.
            entityBuilder.id(1, 3170628943197944283L).lastPropertyId(9, 6813174205670602699L);

            entityBuilder.flags(1);

            { 
                // The second argument follows the Java type: 6 wherever the field is long, 9 for
                // String, 5 for int and 10 for Date, as the Property declarations in DownloadInfo_
                // show.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6
                );

                // id carries flags 5, the primitive fields start, end, status and definition carry
                // 4, and String and Date fields carry none; the VideoPosition block repeats this
                // pattern.
                propertyBuilder.id(1, 2744603756888786569L).flags(5);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("videoId", 9
                );

                propertyBuilder.id(2, 5950029735797696432L);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("title", 9
                );

                propertyBuilder.id(3, 1860191201476972730L);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("start", 6
                );

                propertyBuilder.id(4, 1791634196560625490L).flags(4);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("end", 6
                );

                propertyBuilder.id(5, 6272078688025394171L).flags(4);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("status", 5
                );

                propertyBuilder.id(6, 3674865182475024875L).flags(4);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("createTime", 10
                );

                propertyBuilder.id(7, 253532180040148052L);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("definition", 5
                );

                propertyBuilder.id(8, 1679259709811134110L).flags(4);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("verifyCode", 9
                );

                propertyBuilder.id(9, 6813174205670602699L);
            }
            // Closes this entity so the next modelBuilder.entity call starts a fresh one.
            entityBuilder.entityDone();
        }

        { 
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoPosition");

            // Property ids restart at 1 for each entity; lastPropertyId matches position, which
            // has id 3.
            entityBuilder.id(2, 7030279770877376435L).lastPropertyId(3, 6742672980546907411L);

            entityBuilder.flags(1);

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6
                );

                propertyBuilder.id(1, 286600351782196900L).flags(5);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("videoId", 9
                );

                propertyBuilder.id(2, 6660652636166199704L);
            }

            { 
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("position", 5
                );

                propertyBuilder.id(3, 6742672980546907411L).flags(4);
            }
            entityBuilder.entityDone();
        }

        // Serialised model bytes, handed to BoxStoreBuilder in builder.
        return modelBuilder.build();
    }
}
