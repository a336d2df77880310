// Stand-in for android-plist-parser's PListXMLHandler: receives the result of a
// PListXMLParser.parse and keeps it for getPlist().
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {

    private PList plist;

    public PListXMLHandler() {
    }

    /**
     * The property list of the last parse, or null before any parse.
     */
    public PList getPlist() {
        return plist;
    }

    void setPlist(PList plist) {
        this.plist = plist;
    }
}
