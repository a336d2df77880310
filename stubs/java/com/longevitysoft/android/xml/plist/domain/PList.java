// Stand-in for android-plist-parser's PList: a parsed property list. Its elements are given out as
// Array (plist <array>), Dict (<dict>) and this package's String (strings and other single
// values), made from the dd-plist objects as they are read.
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

public class PList {

    private final NSObject root;

    public PList(NSObject root) {
        this.root = root;
    }

    /**
     * The top element: an Array, a Dict or a String; null for an empty list.
     */
    public Object getRootElement() {
        return wrap(root);
    }

    static Object wrap(NSObject value) {
        if (value == null) {
            return null;
        }
        if (value instanceof NSArray) {
            return new Array((NSArray) value);
        }
        if (value instanceof NSDictionary) {
            return new Dict((NSDictionary) value);
        }
        return toStringElement(value);
    }

    /**
     * A single value as this package's String: a plist string keeps its text, a number, date or
     * boolean is given as its text form.
     */
    static String toStringElement(NSObject value) {
        if (value instanceof NSString) {
            return new String(((NSString) value).getContent());
        }
        return new String(java.lang.String.valueOf(value.toJavaObject()));
    }
}
