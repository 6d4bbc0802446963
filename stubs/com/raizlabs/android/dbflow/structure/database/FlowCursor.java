// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor read by column name; a missing column or NULL gives null (text) or 0 (int). */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }
}
