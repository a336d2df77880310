package com.dorrolix.pickaddress.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter whose rows show one text each. Rows are inflated from itemResource (a plain
 * TextView is made when it is 0); the text goes into the view with id itemTextResource, or into the
 * row itself when that id is 0 and the row is a TextView. The item at currentItem is shown at text
 * size maxsize, the others at minsize (sp).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentItem;
    protected int maxsize;
    protected int minsize;

    /** Every row view this adapter has made; the wheel reuses them, so these are the rows shown. */
    private final ArrayList<View> testViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    /** Text shown for item index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId)
    {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The row views made so far. */
    public ArrayList<View> getTestViews()
    {
        return testViews;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent)
    {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = inflater.inflate(itemResourceId, parent, false);
            } else {
                view = new TextView(context);
            }
        }
        if (!testViews.contains(view)) {
            testViews.add(view);
        }
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentItem ? maxsize : minsize);
        }
        return view;
    }

    private TextView getTextView(View view)
    {
        if (itemTextResourceId == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View found = view.findViewById(itemTextResourceId);
        return found instanceof TextView ? (TextView) found : null;
    }
}
