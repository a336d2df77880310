package com.elrador.jnotice;

import com.elrador.MyNotice;

/**
 * Switch and clean-up for the in-app message banners. The login screen turns the banners off
 * while it is shown and, after a successful login, clears what is left on screen and turns them
 * on again.
 */
public class JNoticeAgent {
    /**
     * Whether IM message banners may be shown.
     */
    public static boolean canShowNotice = true;

    /**
     * Removes every banner still on screen.
     */
    public static void clear() {
        try {
            MyNotice.getInstance().removeViewAndClear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
