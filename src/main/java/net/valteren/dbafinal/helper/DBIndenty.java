/*
 * Copies the entries of a map into a bean's fields by reflection, converting each value to the
 * field's declared type. setValuesFromMap walks the bean's class and its superclasses. For each
 * field whose name is a map key, it calls convert, which dispatches to convertList, convertNumber
 * or convertDate, or recurses into setValuesFromMap for a map value on a bean-typed field. A value
 * that does not fit comes back as the SKIP marker and the field is left as it was, and a null
 * value also leaves a primitive field alone. An exception on one field is printed and the loop
 * goes on with the next field.
 */
package net.valteren.dbafinal.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Fills beans from the maps the JSON parsers give (fastjson or Gson). Map keys are matched to the
 * bean's field names, through the whole class hierarchy. Values are converted to the field types:
 * Gson gives every number as a Double, and dates may come as milliseconds or as text. Nested maps
 * become beans and lists of maps become lists of beans when the field's type says so. A value that
 * cannot be converted leaves its field unchanged.
 */
public class DBIndenty {

    /**
     * Returned by convert when a value does not fit the field type.
     */
    private static final Object SKIP = new Object();

    /**
     * Tried in this order, each with strict parsing. Parsing need not use up the whole text, so
     * patterns with a time come before the bare date, which would otherwise drop the time. Text
     * with hours and minutes but no seconds fails the first pattern and is read by the second.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd"};

    /**
     * Does nothing when bean or map is null; keys without a matching field are ignored, and fields
     * without a key keep their values.
     */
    public static void setValuesFromMap(Object bean, Map map) {
        if (bean == null || map == null) {
            return;
        }
        // Goes from the bean's own class up to just below Object. A field name declared again in a
        // superclass is set too, from the same key.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and final fields are never written, and synthetic ones such as an inner
                // class's outer reference are passed over.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String name = field.getName();
                // containsKey is used, so a key mapped to null still reaches convert and clears a
                // reference-typed field.
                if (!map.containsKey(name)) {
                    continue;
                }
                try {
                    Object value = convert(map.get(name), field.getType(), field.getGenericType());
                    // A null for a primitive field keeps the old value, because Field.set would
                    // reject it.
                    if (value == SKIP || (value == null && field.getType().isPrimitive())) {
                        continue;
                    }
                    // Lets private fields be written.
                    field.setAccessible(true);
                    field.set(bean, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The order of the checks matters: collections come before the instance test so their elements
     * are converted, and strings, numbers, booleans and dates come before nested beans.
     */
    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            // Boxing first makes isInstance work; int.class.isInstance is false even for an
            // Integer value.
            type = boxed(type);
        }
        if (Collection.class.isAssignableFrom(type)) {
            return convertList(value, type, genericType);
        }
        // A value that already fits the field is returned as it is.
        if (type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            if (value instanceof Number) {
                // Gson's Double 5.0 becomes "5" here rather than "5.0".
                return numberToString((Number) value);
            }
            if (value instanceof Date) {
                return String.valueOf(((Date) value).getTime());
            }
            // Maps and lists are not turned into their toString text.
            if (value instanceof Map || value instanceof Collection) {
                return SKIP;
            }
            return value.toString();
        }
        if (Number.class.isAssignableFrom(type)) {
            return convertNumber(value, type);
        }
        if (type == Boolean.class) {
            // Any non-zero number is true: 2.0 gives true and 0.0 gives false.
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            if (value instanceof String) {
                String text = ((String) value).trim();
                // Blank text gives null, which clears a Boolean field and leaves a boolean field
                // unchanged.
                if (text.isEmpty()) {
                    return null;
                }
                // Only "true" in any case, or "1", is true; other text such as "yes" gives false.
                return "true".equalsIgnoreCase(text) || "1".equals(text);
            }
            return SKIP;
        }
        if (type == Date.class) {
            return convertDate(value);
        }
        if (value instanceof Map && isBeanType(type)) {
            try {
                // The bean needs a no-argument constructor, which may be private; without one the
                // value is skipped.
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object nested = constructor.newInstance();
                setValuesFromMap(nested, (Map) value);
                return nested;
            } catch (Exception e) {
                return SKIP;
            }
        }
        // Reached for enums, arrays, Character from text and other types not handled above.
        return SKIP;
    }

    private static Object convertList(Object value, Class<?> type, Type genericType) {
        if (!(value instanceof Collection)) {
            return SKIP;
        }
        Class<?> elementType = null;
        if (genericType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
            // An element class is found only for a single plain type argument: List<User> gives
            // User, while a wildcard or List<List<X>> gives none.
            if (args.length == 1 && args[0] instanceof Class) {
                elementType = (Class<?>) args[0];
            }
        }
        // Without a usable element type, the value is kept only if it is already of the field's
        // collection type.
        if (elementType == null || elementType == Object.class) {
            return type.isInstance(value) ? value : SKIP;
        }
        // Only fields that can hold an ArrayList (List, Collection, ArrayList) get a converted
        // list; a Set field takes the value only if it is already a Set.
        if (!type.isAssignableFrom(ArrayList.class)) {
            return type.isInstance(value) ? value : SKIP;
        }
        List<Object> list = new ArrayList<Object>();
        for (Object item : (Collection) value) {
            // Each element is converted to the element type. Elements that do not fit are dropped,
            // so the list can be shorter, and null elements stay as null.
            Object converted = convert(item, elementType, elementType);
            if (converted != SKIP) {
                list.add(converted);
            }
        }
        return list;
    }

    private static Object convertNumber(Object value, Class<?> type) {
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                // BigDecimal reads "12", "1.5" and "1e3" exactly before any narrowing.
                number = new BigDecimal(text);
            } catch (NumberFormatException e) {
                return SKIP;
            }
        } else if (value instanceof Boolean) {
            // true counts as 1 and false as 0.
            number = ((Boolean) value) ? 1 : 0;
        } else if (value instanceof Date) {
            // A Date becomes its milliseconds.
            number = ((Date) value).getTime();
        } else {
            return SKIP;
        }
        if (type == Integer.class) {
            // Narrowing drops the fraction: "1.9" gives 1.
            return number.intValue();
        } else if (type == Long.class) {
            return number.longValue();
        } else if (type == Double.class) {
            return number.doubleValue();
        } else if (type == Float.class) {
            return number.floatValue();
        } else if (type == Short.class) {
            return number.shortValue();
        } else if (type == Byte.class) {
            return number.byteValue();
        } else if (type == BigDecimal.class) {
            // Going through toString keeps the digits as written: Double 0.1 gives 0.1, not its
            // binary expansion.
            return number instanceof BigDecimal ? number : new BigDecimal(number.toString());
        } else if (type == BigInteger.class) {
            // The fraction is dropped: 2.7 gives 2.
            return new BigDecimal(number.toString()).toBigInteger();
        }
        // Reached for Number types not listed above.
        return SKIP;
    }

    private static Object convertDate(Object value) {
        if (value instanceof Number) {
            // Numbers are taken as milliseconds, with any fraction dropped.
            return new Date(((Number) value).longValue());
        }
        if (!(value instanceof String)) {
            return SKIP;
        }
        String text = ((String) value).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            // Text that is a plain number, however short, is taken as milliseconds before any
            // pattern is tried.
            return new Date(new BigDecimal(text).longValue());
        } catch (NumberFormatException e) {
            // not milliseconds: try the date formats below
        }
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                sdf.setLenient(false);
                // A new formatter is made for each attempt, so no formatter state is shared
                // between calls; the time is read in the device's default time zone.
                return sdf.parse(text);
            } catch (ParseException e) {
                // try the next format
            }
        }
        // No pattern fits, so the field keeps its value.
        return SKIP;
    }

    /**
     * Gson reads 5 as 5.0: whole numbers are written without the fraction.
     */
    private static String numberToString(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            // 5.0 becomes "5", 2.5 goes on to give "2.5", and 1e20 is beyond the limit and is
            // written in full as plain digits.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
            return new BigDecimal(number.toString()).toPlainString();
        }
        if (number instanceof BigDecimal) {
            // Plain form, so 1E+3 gives "1000".
            return ((BigDecimal) number).toPlainString();
        }
        // Other numbers use their own text, so Integer 7 gives "7".
        return number.toString();
    }

    private static boolean isBeanType(Class<?> type) {
        // java.* classes such as Integer or Date are never built as nested beans.
        return !type.isInterface() && !Modifier.isAbstract(type.getModifiers()) && !type.isArray()
                && !type.isEnum() && !type.getName().startsWith("java.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            // A char field becomes Character, which convert can fill only from a Character value.
            return Character.class;
        }
        return type;
    }
}
