/* Stand-in for ObjectBox (served versions have another API and no Arm library): a small in-memory store. */
package io.objectbox;

import java.util.Map;
import java.util.TreeMap;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Writes one object into the table behind the cursor handle: 3 strings, 1 byte array, 3 longs,
     * 3 ints, 1 float and 1 double, each as (property id, value); id 0 marks an unused slot. An id of
     * 0 puts a new object and returns the id it got.
     */
    protected static long collect313311(long cursor, long keyOrId, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA4, byte[] valueBA4,
                                        int idLong5, long valueLong5, int idLong6, long valueLong6,
                                        int idLong7, long valueLong7, int idInt8, int valueInt8,
                                        int idInt9, int valueInt9, int idInt10, int valueInt10,
                                        int idFloat11, float valueFloat11, int idDouble12, double valueDouble12) {
        Map<Integer, Object> row = new TreeMap<>();
        Object[] pairs = {idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idBA4, valueBA4,
                idLong5, valueLong5, idLong6, valueLong6, idLong7, valueLong7, idInt8, valueInt8,
                idInt9, valueInt9, idInt10, valueInt10, idFloat11, valueFloat11, idDouble12, valueDouble12};
        for (int i = 0; i < pairs.length; i += 2) {
            if ((Integer) pairs[i] != 0) {
                row.put((Integer) pairs[i], pairs[i + 1]);
            }
        }
        return BoxStore.table(cursor).put(keyOrId, row);
    }
}
