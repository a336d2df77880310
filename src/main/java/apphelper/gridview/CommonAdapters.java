package apphelper.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Generic adapter over a list of items: each row is inflated from the layout given for its view
 * type (index into the layout ids) and bound through {@link #setValue}.
 */
public abstract class CommonAdapters<T> extends BaseAdapter
{
    protected List<T> mDatas;
    protected int[] mLayoutIds;

    public CommonAdapters(List<T> datas, int layoutId)
    {
        this(datas, new int[]{layoutId});
    }

    public CommonAdapters(List<T> datas, int[] layoutIds)
    {
        this.mDatas = datas;
        this.mLayoutIds = layoutIds;
    }

    @Override
    public int getCount()
    {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns null for a position past the data, so subclasses may add extra cells (such as an
     * "add" tile) by raising getCount.
     */
    @Override
    public T getItem(int position)
    {
        if (mDatas == null || position < 0 || position >= mDatas.size()) return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return mLayoutIds.length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolders holder = ViewHolders.get(parent.getContext(), convertView, parent, position, this, mLayoutIds);
        setValue(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Whether the item at position may be deleted by the user; none can by default. */
    public boolean canBeDelete(int position)
    {
        return false;
    }

    /** Binds item (null past the end of the data) to the row held by holder. */
    public abstract void setValue(ViewHolders holder, T item, int position);
}
