// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the class that names the database; the definition in config carries the same name and version. */
@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();
}
