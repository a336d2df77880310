/*
 * Spaces the items of a LinearLayoutManager list evenly. getItemOffsets reads the adapter count,
 * the orientation and the view's adapter position. It gives the first item space at both ends
 * along the scroll axis and every later item space only at its trailing end, and it pads the cross
 * axis on both sides. Under any other layout manager, outRect is left untouched.
 */
package apphelper.ctrlrecylerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutDecoration extends RecyclerView.ItemDecoration
{
    private int space;

    public final static int EqualSpace = 0;
    private int equalSpaceType = 0;

    public LinearLayoutDecoration(int space, int equalSpaceType)
    {
        this.space = space;
        this.equalSpaceType = equalSpaceType;
    }

    public LinearLayoutDecoration(int space)
    {
        this(space, EqualSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so grid layouts also enter this branch.
        if (layoutManager instanceof LinearLayoutManager) {

            // A single item gets space on all four sides, whatever the orientation.
            if (parent.getAdapter().getItemCount() == 1) {
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            } else {
                LinearLayoutManager layoutManagerTmp = (LinearLayoutManager) layoutManager;
                int orientation = layoutManagerTmp.getOrientation();


                int pos = parent.getChildAdapterPosition(view);
                if (orientation == LinearLayoutManager.VERTICAL) {

                    outRect.left = space;
                    outRect.right = space;
                    // With space 10, item 0 gets 10 above and below and each later item gets 10
                    // below, so every gap between rows is 10, never 20.
                    if (pos == 0) {
                        outRect.top = space;
                        outRect.bottom = space;
                    } else {
                        outRect.bottom = space;
                        outRect.top = 0;
                    }
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    outRect.top = space;
                    outRect.bottom = space;
                    if (pos == 0) {
                        outRect.left = space;
                        outRect.right = space;
                    } else {
                        outRect.right = space;
                        outRect.left = 0;
                    }
                }
            }
        }
    }
}
