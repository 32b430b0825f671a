/* Stand-in for ObjectBox (served versions have another API and no Arm library): a small in-memory store. */
package io.objectbox;

import java.nio.charset.StandardCharsets;

/** Writes the model as text lines: "E name id" for each entity, "P name id type" for its properties. */
public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    /**
     * Like the other last-id and flags methods, this one ignores its arguments, and every uid is
     * dropped, while ObjectBox's builder records them in a binary FlatBuffers model.
     */
    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private final StringBuilder properties = new StringBuilder();
        private int id;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder(name, type);
        }

        public void entityDone() {
            model.append("E ").append(name).append(' ').append(id).append('\n').append(properties);
        }

        public class PropertyBuilder {
            private final String name;
            private final int type;

            PropertyBuilder(String name, int type) {
                this.name = name;
                this.type = type;
            }

            public PropertyBuilder id(int id, long uid) {
                properties.append("P ").append(name).append(' ').append(id).append(' ').append(type).append('\n');
                return this;
            }

            public PropertyBuilder flags(int flags) {
                return this;
            }
        }
    }
}
