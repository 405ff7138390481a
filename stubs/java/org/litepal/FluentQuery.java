package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Stand-in for LitePal's query (not served): the rows of a model's table that match a where
 * clause, its values given as parameters, read back into models in row order.
 */
public final class FluentQuery {

    private final String where;
    private final String[] whereArgs;

    FluentQuery(String... conditions) {
        where = conditions.length == 0 ? null : conditions[0];
        whereArgs = conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePalSupport.ensureTable(modelClass);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = db.query(LitePalSupport.tableName(modelClass), null, where, whereArgs, null, null, "id")) {
            while (cursor.moveToNext()) models.add(LitePalSupport.fromRow(modelClass, cursor));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read a " + modelClass.getName(), e);
        }
        return models;
    }
}
