/*
 * A ListView that can measure itself to the full size of its rows so that it does not scroll on
 * its own. onMeasure picks an expanding measure spec from the public NoScrollListViewType field,
 * but only while enableRecycler is false. setEnableRecycler flips that flag, has the adapter
 * rebind its rows and keeps the first visible position.
 */
package apphelper.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * <pre>
 *     desc   : 该列表仅能用于滚动宽度和高度固定布局,或者是wrap_content 取决于它的NoScrollListViewType
 * </pre>
 */
public class NoScrollListView extends ListView
{
    /***滚动时不会滚动按照高度测量*/
    public static final int NoScrollListView_Type_Height = 0;
    /***滚动时不会滚动按照宽度测量*/
    public static final int NoScrollListView_Type_Width = 1;
    /**
     * Read on each measure pass; changing it does not request a new layout by itself.
     */
    public int NoScrollListViewType = NoScrollListView_Type_Height;

    public NoScrollListView(Context context)
    {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (!this.enableRecycler) {


            if (this.NoScrollListViewType == NoScrollListView_Type_Height) {
                // The top two bits of a MeasureSpec hold the mode, so the size is shifted down to
                // 536870911 to fit. AT_MOST with that bound lets ListView add up the height of
                // every row instead of limiting it to the parent's height.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
            } else if (this.NoScrollListViewType == NoScrollListView_Type_Width) {
                // Measures the width as UNSPECIFIED, so the parent's width limit is not applied.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED);
                super.onMeasure(expandSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    boolean enableRecycler = false;

    public boolean getEnableRecycler()
    {
        return enableRecycler;
    }


    public void setEnableRecycler(boolean value)
    {
        try {
            // Only a real change triggers the rebind. setSelection then returns to the row that
            // was first visible before it.
            if (this.enableRecycler != value) {
                this.enableRecycler = value;
                ListAdapter adapterTmp = this.getAdapter();
                if (adapterTmp != null && (adapterTmp instanceof BaseAdapter)) {
                    ((BaseAdapter) adapterTmp).notifyDataSetChanged();

                    int position = getFirstVisiblePosition();
                    if (position > 0) setSelection(position);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
