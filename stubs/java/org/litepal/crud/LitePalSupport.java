package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's model base (not served): save() writes the model's fields as one row
 * of the table named after its class, made on first use (int, long and boolean fields as
 * INTEGER, float and double as REAL, the rest as TEXT).
 */
public class LitePalSupport {

    private transient long baseObjId;

    /** Inserts this model, or updates its row once saved; true on success. */
    public boolean save() {
        List<Field> fields = columns(getClass());
        String table = getClass().getSimpleName().toLowerCase();
        ContentValues values = new ContentValues();
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                String name = field.getName().toLowerCase();
                Object value = field.get(this);
                if (type == int.class || type == long.class || type == short.class || type == byte.class) {
                    ddl.append(", ").append(name).append(" INTEGER");
                    values.put(name, ((Number) value).longValue());
                } else if (type == boolean.class) {
                    ddl.append(", ").append(name).append(" INTEGER");
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (type == float.class || type == double.class) {
                    ddl.append(", ").append(name).append(" REAL");
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    ddl.append(", ").append(name).append(" TEXT");
                    values.put(name, value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(ddl.append(')').toString());
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id <= 0) return false;
        baseObjId = id;
        return true;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
