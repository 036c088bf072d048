/*
 * Base for mapping beans of type T to ContentValues and cursor rows back to TextNote.
 */
package breeze.app.camellia.database;

import android.content.ContentValues;
import android.database.Cursor;

import breeze.app.camellia.bean.TextNote;

public abstract class AppDatabaseController<T> {
    protected abstract ContentValues toContentValues(T bean);

    protected abstract TextNote toTextNote(Cursor cursor);
}
