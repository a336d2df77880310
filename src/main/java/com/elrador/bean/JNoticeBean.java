package com.elrador.bean;

/**
 * What one in-app banner of MyNotice is about. count is the kind of banner and is also how
 * MyNotice removes banners of one kind together: 0 = data could not be fetched (or the account
 * cannot open doors), 1 = the door QR code could not be loaded, 2 = a text notice shown as is.
 */
public class JNoticeBean {
    private int count;
    private String text;

    public JNoticeBean(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * The text of a kind-2 banner; null when none was given.
     */
    public String getText() {
        return text;
    }
}
