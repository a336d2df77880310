package apphelper.ctrlrecylerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView that, with an ExRecyclerViewGroupAdapter and the floating view turned on, keeps the
 * header row of the group at the top pinned over the list, pushed up by the next group's header
 * as it arrives. The floating view is off until setShowFloatingView(true).
 */
public class HeaderRecyclerView extends RecyclerView {

    private boolean showFloatingView = false;

    /** Floating header holders, one per header view type. */
    private final SparseArray<ViewHolder> floatingHolders = new SparseArray<ViewHolder>();

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowFloatingView(boolean show) {
        this.showFloatingView = show;
        invalidate();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        floatingHolders.clear();
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the floating header covers the top of the list.
        super.dispatchDraw(canvas);
        if (!showFloatingView || getChildCount() == 0 || !(getAdapter() instanceof ExRecyclerViewGroupAdapter)) {
            return;
        }
        ExRecyclerViewGroupAdapter adapter = (ExRecyclerViewGroupAdapter) getAdapter();
        int paddingTop = getPaddingTop();
        int firstPos = NO_POSITION;
        View firstView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() > paddingTop) {
                firstPos = getChildAdapterPosition(child);
                firstView = child;
                break;
            }
        }
        if (firstPos == NO_POSITION) return;
        // The group's own header row already sits at the top: nothing to float.
        if (adapter.isGroup(firstPos) && firstView.getTop() >= paddingTop) return;

        int headerPos = adapter.groupToListPosition(adapter.positionBeloneToGroup(firstPos));
        View header = bindFloatingHeader(adapter, headerPos);
        if (header == null) return;

        int headerHeight = header.getMeasuredHeight();
        int top = paddingTop;
        // The next group's header pushes the floating one up.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getChildAdapterPosition(child);
            if (pos != NO_POSITION && pos > headerPos && adapter.isGroup(pos)
                    && child.getTop() > paddingTop && child.getTop() < paddingTop + headerHeight) {
                top = child.getTop() - headerHeight;
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), paddingTop, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }

    /** Builds (once per view type) and binds the header row at headerPos, sized to the list. */
    private View bindFloatingHeader(ExRecyclerViewGroupAdapter adapter, int headerPos) {
        try {
            int viewType = adapter.getItemViewType(headerPos);
            ViewHolder holder = floatingHolders.get(viewType);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, viewType);
                if (holder == null) return null;
                floatingHolders.put(viewType, holder);
            }
            adapter.onBindViewHolder(holder, headerPos);
            View view = holder.itemView;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int lpHeight = view.getLayoutParams() != null ? view.getLayoutParams().height : -2;
            int heightSpec = lpHeight > 0
                    ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
