// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {
}
