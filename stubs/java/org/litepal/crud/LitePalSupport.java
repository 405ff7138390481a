package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's model base (not served): save() writes the model's fields as one row
 * of the table named after its class (int, long and boolean fields as INTEGER, float and double
 * as REAL, the rest as TEXT), made on first use; rows are read back into models by
 * {@link org.litepal.FluentQuery}.
 */
public class LitePalSupport {

    private transient long baseObjId;

    /** Inserts this model, or updates its row once saved; true on success. */
    public boolean save() {
        SQLiteDatabase db = ensureTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName().toLowerCase();
                if (value == null) values.putNull(name);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Float || value instanceof Double) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        String table = tableName(getClass());
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id <= 0) return false;
        baseObjId = id;
        return true;
    }

    public static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The model's table, created when missing. */
    public static SQLiteDatabase ensureTable(Class<?> type) {
        // Tables are built here from the model class itself the first time it is used, with no
        // mapping list; LitePal instead creates the tables for the classes listed in its
        // litepal.xml, and adds columns for new fields when the version number there is raised.
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            String sqlType = t == float.class || t == double.class ? "REAL"
                    : t.isPrimitive() ? "INTEGER" : "TEXT";
            ddl.append(", ").append(field.getName().toLowerCase()).append(' ').append(sqlType);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(ddl.append(')').toString());
        return db;
    }

    /** The model the cursor's current row describes. */
    public static <T> T fromRow(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName().toLowerCase());
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> t = field.getType();
            if (t == int.class) field.setInt(model, cursor.getInt(index));
            else if (t == long.class) field.setLong(model, cursor.getLong(index));
            else if (t == short.class) field.setShort(model, cursor.getShort(index));
            else if (t == byte.class) field.setByte(model, (byte) cursor.getInt(index));
            else if (t == boolean.class) field.setBoolean(model, cursor.getInt(index) != 0);
            else if (t == float.class) field.setFloat(model, cursor.getFloat(index));
            else if (t == double.class) field.setDouble(model, cursor.getDouble(index));
            else if (t == String.class) field.set(model, cursor.getString(index));
        }
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        }
        return model;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
