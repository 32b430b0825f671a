/* Stand-in for ObjectBox (served versions have another API and no Arm library): a small in-memory store. */
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tables live only in memory, so all data is gone when the process ends, while ObjectBox keeps it
 * in database files.
 */
public class BoxStore {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Table> TABLES = new HashMap<>();

    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        String model = new String(builder.model, StandardCharsets.UTF_8);
        for (EntityInfo<?> info : builder.entities) {
            check(model, info);
            Table table = new Table(HANDLES.incrementAndGet());
            synchronized (TABLES) {
                TABLES.put(table.handle, table);
            }
            boxes.put(info.getEntityClass(), newBox(info, table));
        }
    }

    private <T> Box<T> newBox(EntityInfo<T> info, Table table) {
        return new Box<>(this, info, table);
    }

    /** An entity registered with the builder must stand in the model with the same entity and property ids. */
    private static void check(String model, EntityInfo<?> info) {
        String entity = "E " + info.getDbName() + " " + info.getEntityId() + "\n";
        int at = model.indexOf(entity);
        if (at < 0) {
            throw new IllegalStateException("Entity " + info.getDbName() + " is not in the model with id " + info.getEntityId());
        }
        int end = model.indexOf("\nE ", at + 1);
        String props = model.substring(at, end < 0 ? model.length() : end + 1);
        for (Property p : info.getAllProperties()) {
            if (!props.contains("P " + p.dbName + " " + p.id + " ")) {
                throw new IllegalStateException("Property " + info.getDbName() + "." + p.dbName + " has another id in the model");
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return box;
    }

    static Table table(long handle) {
        synchronized (TABLES) {
            return TABLES.get(handle);
        }
    }

    static final class Table {
        final long handle;
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        private long lastId;

        Table(long handle) {
            this.handle = handle;
        }

        /**
         * Any non-zero id is taken. With lastId 3, putting id 10 stores the row at 10, and the
         * next new object gets 11. ObjectBox refuses such ids unless they are assignable.
         */
        long put(long id, Map<Integer, Object> row) {
            if (id == 0) {
                id = ++lastId;
            } else {
                lastId = Math.max(lastId, id);
            }
            rows.put(id, row);
            return id;
        }
    }
}
