/*
 * Gives each item of a vertical RecyclerView grid even spacing. RecyclerView calls getItemOffsets
 * once per child. It reads the span count and orientation from a GridLayoutManager or
 * StaggeredGridLayoutManager. It then works out the item's row and column from its adapter
 * position and sets outRect so that the outer edges and every gap equal space. Horizontal grids
 * get no offsets, because only the vertical branch writes to outRect.
 */
package apphelper.ctrlrecylerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridLayoutDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Gap in pixels used for the outer edges and between neighbouring items.
     */
    private int space;

    public final static int EqualSpace = 0;
    private int equalSpaceType = 0;

    public GridLayoutDecoration(int space, int equalSpaceType)
    {
        this.space = space;
        this.equalSpaceType = equalSpaceType;
    }

    public GridLayoutDecoration(int space)
    {
        this(space, EqualSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Stays 0 unless one of the two grid managers below is found, and the modulo and division
        // that follow need it to be non-zero.
        int spanCount = 0;

        boolean verticalMode = true;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManagerTmp = (StaggeredGridLayoutManager) layoutManager;
            spanCount = layoutManagerTmp.getSpanCount();

            int orientation = layoutManagerTmp.getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) verticalMode = true;
            else verticalMode = false;
        }


        // A horizontal GridLayoutManager is treated like a horizontal StaggeredGridLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager layoutManagerTmp = (GridLayoutManager) layoutManager;
            spanCount = layoutManagerTmp.getSpanCount();

            verticalMode = layoutManagerTmp.getOrientation() == GridLayoutManager.VERTICAL;
        }

        if (verticalMode) {


            // Row and column come from the adapter position, so with 3 spans, position 7 is row 2,
            // column 1.
            int pos = parent.getChildAdapterPosition(view);
            int posCol = pos % spanCount;
            int posRow = pos / spanCount;

            // This is one less than the exact row count, so only the final row reaches it. With 7
            // items and 3 spans it is 1.33: rows 0 and 1 fall below it, and row 2 gets both top
            // and bottom space. With 6 items it is 1.0, and row 1 is the last.
            float totalRowTmp = parent.getAdapter().getItemCount()*1.0f / spanCount-1.0f;

            if (posRow >= totalRowTmp) {
                outRect.top = space;
                outRect.bottom = space;
            } else {

                // Every row except the last takes space only on top, so the next row's top
                // supplies each gap once.
                if (posRow == 0) {
                    outRect.top = space;
                    outRect.bottom = 0;
                } else {
                    outRect.top = space;
                    outRect.bottom = 0;
                }
            }

            if (spanCount == 1) {
                outRect.left = space;
                outRect.right = space;
            } else {

                // Each column adds left space and only the last column also adds right space, so
                // with space 8 and 3 spans a row reads 8, item, 8, item, 8, item, 8.
                if (posCol == 0) {
                    outRect.left = space;
                    outRect.right = 0;
                } else if (posCol == spanCount -1) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    outRect.left = space;
                    outRect.right = 0;
                }
            }
        }


    }
}
