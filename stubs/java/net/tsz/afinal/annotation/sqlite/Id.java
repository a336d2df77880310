// Stand-in for the afinal library's @Id annotation: marks the primary-key field of a local
// database table bean and names its column. Kept at run time so the database helper can read it
// by reflection.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Column name of the key; empty means the field's own name.
     */
    public String column() default "";
}
