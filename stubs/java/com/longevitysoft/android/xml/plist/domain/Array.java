// Stand-in for android-plist-parser's Array: a plist <array>, read by index.
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSArray;

public class Array {

    private final NSArray array;

    Array(NSArray array) {
        this.array = array;
    }

    public int size() {
        return array.count();
    }

    /**
     * The element at index: an Array, a Dict or a String.
     */
    public Object get(int index) {
        return PList.wrap(array.objectAtIndex(index));
    }
}
