// Stand-in for android-plist-parser's Dict: a plist <dict>, whose single values are read by key.
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

public class Dict {

    private final NSDictionary dict;

    Dict(NSDictionary dict) {
        this.dict = dict;
    }

    /**
     * The single value stored under key, or null when the key is missing or holds an array or a
     * dict.
     */
    public String getConfiguration(java.lang.String key) {
        NSObject value = dict.objectForKey(key);
        if (value == null || value instanceof NSArray || value instanceof NSDictionary) {
            return null;
        }
        return PList.toStringElement(value);
    }
}
