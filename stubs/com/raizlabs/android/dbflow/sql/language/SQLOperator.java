// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A piece of SQL with ? placeholders; its values go to args in placeholder order. */
public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
