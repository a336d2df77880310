/*
 * Flattens a list of groups, each a header row followed by its children when expanded, into the
 * single position sequence RecyclerView expects. Data, view holders and view types all come from a
 * GroupListAdapteListener, and without one the list is empty. getItemCount rebuilds
 * sectionPositionMap, the sorted set of header positions, and every position lookup reads that
 * map. Lookups therefore reflect the data as of the last count. onBindViewHolder and
 * getItemViewType convert a flat position into a section and a row within it.
 */
package apphelper.ctrlrecylerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ExRecyclerViewGroupAdapter  extends RecyclerView.Adapter {
    /**
     * Keys are the flat positions of group headers, in ascending order, so the i-th key is the
     * header of group i.
     */
    SparseBooleanArray sectionPositionMap = new SparseBooleanArray();

    GroupListAdapteListener listener = null;

    public GroupListAdapteListener getGroupListAdapteListener() {
        return this.listener;
    }

    public void setGroupListAdapteListener(GroupListAdapteListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null when there is no listener; an exception from the listener is printed and
        // rethrown.
        RecyclerView.ViewHolder vh = null;
        try {
            if (listener != null) {
                vh = listener.onGetViewHolder(parent, viewType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return vh;
    }

    public interface GroupListAdapteListener<T> {
        abstract RecyclerView.ViewHolder onGetViewHolder(ViewGroup parent, int viewType) ;

        void updateSectionView(int section, RecyclerView.ViewHolder holder);

        void updateChildView( int section, int row, RecyclerView.ViewHolder holder);

        int getItemViewType(int section, int row);

        ArrayList getGroups();

        boolean   isGroupExpanded(int section);

        ArrayList<ArrayList<T>> getChilds();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        boolean isSection = isGroup(position);
        int section = positionBeloneToGroup(position);
        if( listener != null) {
            if(isSection == true) {
                listener.updateSectionView(section,holder);
            } else {
                int sectionPosition = groupToListPosition(section);
                // The row is counted from the first child after the header. For example, with the
                // header at 3, position 4 is row 0.
                final int row = position - sectionPosition - 1;
                listener.updateChildView( section,row,holder);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        boolean isSection = isGroup(position);
        // Header rows reach the listener with row -1; with no listener every position has view
        // type 0.
        int section = -1;
        int row = -1;
        int viewType = 0;
        if(listener != null) {
            section = positionBeloneToGroup(position);
            if (isSection == false) {
                int sectionPosition = groupToListPosition(section);
                row = position - sectionPosition - 1;
            }
            viewType = listener.getItemViewType(section, row);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * These overloads translate (section, row) into a flat position before notifying RecyclerView,
     * so the map must still match the data at the time of the call.
     */
    public void notifyItemChanged( int section, int row) {
        int position = getPosition(section, row);
        notifyItemChanged(position);
    }

    public void notifyItemInserted( int section, int row) {
        int position = getPosition(section, row);
        notifyItemInserted(position);
    }

    public void notifyItemRemoved( int section, int row) {
        int position = getPosition(section, row);
        notifyItemRemoved(position);
    }

    public boolean isGroup(int position) {
        // Reports true only for positions recorded as headers by the last getCount.
        return sectionPositionMap == null?false:sectionPositionMap.get(position);
    }

    public int getGroupCount() {
        int sectioncount = 0;
        if(listener != null) {
            ArrayList  gs = listener.getGroups();
            if (gs != null) {
                sectioncount = gs.size();
            }
        }
        return sectioncount;
    }

    private int getChildsCount(int section) {
        int cildcount = 0;
        if(listener !=null) {
            ArrayList<ArrayList> childs = listener.getChilds();
            if (childs != null) {
                if (section >= 0 && childs.size() > section) {
                    ArrayList ms = childs.get(section);
                    cildcount = ms == null ? 0 : ms.size();
                }
            }
        }

        return cildcount;
    }

    /**
     * Walks the groups in order, records each header position, then skips past the group's
     * children only when it is expanded. Example: A expanded with 2 children, B collapsed, C
     * expanded with 1 child gives headers at 0, 3 and 4, and a count of 3 + 3 = 6.
     */
    private int getCount() {

        int count = 0;

        if (sectionPositionMap != null) {
            // Cleared first so headers from an earlier, larger data set do not linger.
            sectionPositionMap.clear();
        }

        if(listener != null) {
            int sectionCount = getGroupCount();

            int childCount = 0;
            int sectionPosition = 0;
            if (sectionCount > 0) {
                ArrayList gs = listener.getGroups();
                if (gs != null) {
                    for (int i = 0; i < gs.size(); i++) {
                        if (sectionPositionMap != null) {
                            sectionPositionMap.put(sectionPosition, true);
                        }

                        // only expanded groups occupy rows for their children
                        int sectionChildCount = 0;
                        if (listener.isGroupExpanded(i)) {
                            sectionChildCount = getChildsCount(i);
                            childCount += sectionChildCount;
                        }

                        sectionPosition = sectionPosition + 1 + sectionChildCount;
                    }
                }
                count = sectionCount + childCount;
            }
        }

        return count;
    }

    public int groupToListPosition(int groupIndex) {
        int listIndex = 0;

        // Out-of-range or negative indexes return 0, the first header position, instead of
        // throwing.
        if (sectionPositionMap != null && sectionPositionMap.size() > groupIndex && groupIndex >= 0) {
            listIndex = sectionPositionMap.keyAt(groupIndex);
        }

        return listIndex;
    }

    /**
     * Returns the last group whose range from its header through header + child count contains the
     * position, or 0 when none does. Example: groups with 2 and 1 children, both expanded, have
     * headers at 0 and 3, so position 4 belongs to group 1.
     */
    public int positionBeloneToGroup(int position) {
        int section = 0;
        if (sectionPositionMap != null) {
            for (int i = 0; i < sectionPositionMap.size(); i++) {
                int child = getChildsCount(i);
                int sectionPosition = sectionPositionMap.keyAt(i);
                if (position >= sectionPosition && position < sectionPosition + 1 + child) {
                    section = i;
                }
            }
        }
        return section;
    }

    /**
     * With groups present this gives row + header position + 1; for example, section 0 with its
     * header at 0 and row 1 gives 2. With no groups, the row itself is returned.
     */
    public int getPosition(int section, int row) {
        int position=row;
        int sectioncount = getGroupCount();
        if(sectioncount >0) {
            int sectionPosition = groupToListPosition(section);
            position = row + sectionPosition + 1;
        }
        return position;
    }

    /**
     * Returns -1 when the position lies outside group; for the header row itself the result is -1
     * as well.
     */
    public int getPositionInGroup(int position,int group) {
        int  row = -1;
        int section = positionBeloneToGroup(position);
        if (section == group) {
            int sectionPosition = groupToListPosition(section);
            row = position - sectionPosition - 1;
        }
        return row;
    }


    //分组列表项点击监听器
    public interface OnGroupItemClickListener {
        abstract void onItemClick(View view, int section, int row);
    }
}
