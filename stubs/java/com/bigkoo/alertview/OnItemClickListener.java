// Stand-in for Bigkoo AlertView's OnItemClickListener: told which button of an AlertView was
// pressed.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView
     * @param position index of the pressed button: destructive buttons first, then the others,
     *                 counted from 0; the cancel button is -1
     */
    public void onItemClick(Object o, int position);
}
