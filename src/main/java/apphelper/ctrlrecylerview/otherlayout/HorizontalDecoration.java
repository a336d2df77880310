/*
 * Adds horizontal gaps between RecyclerView items without padding the outer edges. getItemOffsets
 * clears top and bottom for every item and sets a left offset only on items after the first, using
 * the view's adapter position.
 */
package apphelper.ctrlrecylerview.otherlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    private int space;


    public final static int EqualSpace = 0;
    private int equalSpaceType = 0;

    public HorizontalDecoration(int space, int equalSpaceType) {
        this.space = space;
        this.equalSpaceType = equalSpaceType;
    }


    public HorizontalDecoration(int space) {
        this(space, EqualSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top = 0;
        outRect.bottom = 0;

        parent.getLayoutManager();

        // A list with a single item gets no offset at all, so that item sits flush with the
        // parent.
        if (parent.getAdapter().getItemCount() == 1) {
            outRect.left = 0;
            outRect.right = 0;
        } else {

            int pos = parent.getChildAdapterPosition(view);
            // Item 0 adds no offset and every later item adds left = space,
            // so every gap between neighbours is the same.
            if (pos == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.right = 0;
                outRect.left = space;
            }

        }
    }

}
