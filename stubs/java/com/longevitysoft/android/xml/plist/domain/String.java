// Stand-in for android-plist-parser's String: a single plist value (a <string>, or the text of
// another single value) read with getValue().
package com.longevitysoft.android.xml.plist.domain;

public class String {

    private final java.lang.String value;

    String(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        return value;
    }
}
