package net.valteren.dbafinal.implementation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * Base of the beans kept in the local database: one table per subclass, one column per field (see
 * DBDataHelper). Beans are also Serializable, because some of them (the login data) are kept in
 * ShareDataHelper instead.
 */
public class Persistant implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inserts the row, or updates the stored row with the same key. A new row with a numeric key
     * gets the generated key set back into the bean.
     */
    public void save() {
        DBDataHelper.save(this);
    }

    /**
     * Deletes the stored row with this bean's key.
     */
    public void delete() {
        DBDataHelper.delete(this);
    }

    public void setValuesFromMap(Map map) {
        DBIndenty.setValuesFromMap(this, map);
    }

    /**
     * The non-null fields of the bean as text, keyed by field name. Dates are given in
     * milliseconds, which DBIndenty.setValuesFromMap reads back.
     */
    public Map<String, String> toStringMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (Class<?> c = getClass(); c != null && c != Persistant.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof Date) {
                        map.put(field.getName(), String.valueOf(((Date) value).getTime()));
                    } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                            || value instanceof Character) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
