/*
 * Stand-in for LitePal's model base class (see org/litepal/LitePal.java). A model declares a long
 * field "id", set when the model is first saved; its other fields are of type String, long or int.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {

    /**
     * Updates the rows that match the conditions (an SQL condition, then its values) with this
     * model's fields, or inserts the model when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (field.getName().equals("id")) {
                    idField = field;
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value != null) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.putNull(field.getName());
                }
            }
            if (conditions.length > 0 && db.update(table, values, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length)) > 0) {
                return true;
            }
            // With no conditions this always inserts a new row and sets a new id, even for a model
            // saved before; LitePal's saveOrUpdate() without conditions acts like save(), which
            // updates an already saved model's row.
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            idField.setLong(this, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes this model's saved row; returns the number of rows removed.
     */
    public int delete() {
        try {
            Field id = getClass().getDeclaredField("id");
            id.setAccessible(true);
            return LitePal.getDatabase().delete(getClass().getSimpleName(), "id = ?",
                    new String[]{String.valueOf(id.getLong(this))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String createTableSql(String className) {
        try {
            Class<?> modelClass = Class.forName(className);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName())
                            .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            return sql.append(")").toString();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : fields(modelClass)) {
                int column = cursor.getColumnIndexOrThrow(field.getName());
                if (field.getType() == String.class) {
                    field.set(model, cursor.getString(column));
                } else if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(column));
                } else {
                    field.setLong(model, cursor.getLong(column));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
