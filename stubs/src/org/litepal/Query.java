/*
 * Stand-in for LitePal's query (see LitePal.java): what LitePal.where(...) returns.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Queries the class's table, the first condition selecting, the rest filling its placeholders,
 * sorted by order's column.
 */
public class Query {
    private final String[] conditions;
    private String orderBy;

    Query(String[] conditions) {
        this.conditions = conditions;
    }

    public Query order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String selection = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> models = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(modelClass.getSimpleName(), null, selection, args,
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                models.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return models;
    }
}
