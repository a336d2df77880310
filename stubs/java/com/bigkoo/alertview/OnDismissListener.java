// Stand-in for Bigkoo AlertView's OnDismissListener: told when an AlertView goes away, whether
// after a button or by being cancelled.
package com.bigkoo.alertview;

public interface OnDismissListener {
    /**
     * @param o the AlertView
     */
    public void onDismiss(Object o);
}
