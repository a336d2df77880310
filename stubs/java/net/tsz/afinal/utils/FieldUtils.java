// Stand-in for the afinal library's FieldUtils: reflection helper that reads a field of an object
// by name (CareFormJKMsg looks up its jkclickLayout1..12 fields this way).
package net.tsz.afinal.utils;

import java.lang.reflect.Field;

public class FieldUtils {

    /**
     * Returns the value of the field named fieldName declared on the entity's class or one of its
     * superclasses, whatever its visibility; null when there is no such field or it can't be read.
     */
    public static Object getFieldValue(Object entity, String fieldName) {
        if (entity == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
