/* Stand-in for ObjectBox (served versions have another API and no Arm library): a small in-memory store. */
package io.objectbox;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final BoxStore.Table table;

    Box(BoxStore store, EntityInfo<T> info, BoxStore.Table table) {
        this.store = store;
        this.info = info;
        this.table = table;
    }

    public long put(T entity) {
        synchronized (table) {
            return info.getCursorFactory().createCursor(new Transaction(store), table.handle, store).put(entity);
        }
    }

    public T get(long id) {
        synchronized (table) {
            Map<Integer, Object> row = table.rows.get(id);
            return row == null ? null : read(id, row);
        }
    }

    public List<T> getAll() {
        List<T> all = new ArrayList<>();
        synchronized (table) {
            for (Map.Entry<Long, Map<Integer, Object>> e : table.rows.entrySet()) {
                all.add(read(e.getKey(), e.getValue()));
            }
        }
        return all;
    }

    public long count() {
        synchronized (table) {
            return table.rows.size();
        }
    }

    public boolean remove(long id) {
        synchronized (table) {
            return table.rows.remove(id) != null;
        }
    }

    public void remove(T entity) {
        remove(info.getIdGetter().getId(entity));
    }

    public void removeAll() {
        synchronized (table) {
            table.rows.clear();
        }
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            // Each row becomes an object through a no-argument constructor found by reflection, so
            // an entity without one fails here with IllegalStateException, while ObjectBox can
            // also build entities through a constructor that takes all properties.
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property p : info.getAllProperties()) {
                Object value = p.isId ? Long.valueOf(id) : row.get(p.id);
                if (value == null) {
                    continue;
                }
                if (p.type == Date.class) {
                    value = new Date((Long) value);
                } else if (p.type == int.class) {
                    value = ((Number) value).intValue();
                } else if (p.type == long.class) {
                    value = ((Number) value).longValue();
                }
                Field f = info.getEntityClass().getDeclaredField(p.name);
                f.setAccessible(true);
                f.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName(), e);
        }
    }
}
