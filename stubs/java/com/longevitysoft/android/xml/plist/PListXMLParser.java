// Stand-in for android-plist-parser's PListXMLParser: reads a property list (as the app's
// assets/address.plist) and hands the result to its PListXMLHandler. The parsing itself is done
// by the dd-plist library (com.dd.plist).
package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;
import java.io.InputStream;

public class PListXMLParser {

    private PListXMLHandler handler;

    public PListXMLParser() {
    }

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    /**
     * Parses the whole stream; the handler then holds the resulting PList.
     *
     * @throws IllegalStateException when no handler has been set
     * @throws IOException           when the stream can't be read or is not a property list
     */
    public void parse(InputStream is) throws IOException {
        if (handler == null) {
            throw new IllegalStateException("parser handler is null, set a handler before parsing");
        }
        NSObject root;
        try {
            root = PropertyListParser.parse(is);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("not a property list", e);
        }
        handler.setPlist(new PList(root));
    }
}
