// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a key field; the table adapter holds the key's real handling. */
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
