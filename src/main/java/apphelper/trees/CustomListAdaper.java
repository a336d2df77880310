/*
 * Flattens a list of groups and their child rows into one flat list for a ListView. It pulls the
 * data, the expansion state and the row views from a SectionListAdapteListener. getCount rebuilds
 * the map of header positions, and isSection, sectionToListPosition and positionBeloneToSection
 * all read that map, so they match the data only as of the last getCount call. getView then fills
 * a header wrapper or a child wrapper for each flat position.
 */
package apphelper.trees;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

public class CustomListAdaper extends BaseAdapter{
	Context mContext=null;
	SectionListAdapteListener listener=null;
	/**
	 * Holds a true key at each flat position that is a group header; keys go in by ascending group
	 * index, so the key at index i is where group i starts.
	 */
	SparseBooleanArray sectionPositionMap=new SparseBooleanArray();
	public CustomListAdaper(Context context){
		this.mContext=context;
	}
	public void setSectionListAdapteListener(SectionListAdapteListener listener){
		this.listener=listener;
	}
	public boolean isSection(int position){
		return sectionPositionMap!=null?sectionPositionMap.get(position):false;
	}
	public int getGroupCount(){
		int count=0;
		if(this.listener!=null){
			 ArrayList<Map<String,Object>> groupList=this.listener.getGroups();
			if(groupList!=null)
				count=groupList.size();
		}
		return count;
	}
	public int getChildsCount(int section){
		int count=0;
		if(this.listener!=null){
			ArrayList<ArrayList<Map<String,Object>>> chlids=this.listener.getChilds();
			// Out-of-range sections, negative ones included, count as having no children.
			if(chlids!=null&&section>=0&&chlids.size()>section)
				count=chlids.get(section).size();
		}
		return count;
	}
	@Override
	public int getCount() {
		int count=0;
		if(sectionPositionMap!=null)
			sectionPositionMap.clear();
		if(this.listener!=null){
			int groupnum=getGroupCount();
			if(groupnum>0){
				int rownum=0;
				int sectionToPosition=0;
				ArrayList<Map<String,Object>> groupList=this.listener.getGroups();
				if(groupList!=null){
					int childNum=0;
					for(int i=0;i<groupList.size();i++){
						childNum=0;
						// Example: groups with 2 and 3 children, both expanded, give header keys 0
						// and 3 and a count of 2+5=7; with group 0 collapsed, the keys are 0 and 1
						// and the count is 5.
						sectionPositionMap.put(sectionToPosition, true);
						if(this.listener.isSectionExpanded(i)){
							childNum=this.getChildsCount(i);
							rownum+=childNum;
						}
						sectionToPosition+=childNum+1;
					}
				}
				count=groupnum+rownum;
			}
		}
		return count;
	}
	public View getSectionView(int section,View convertView){
		// The listener's row view is built and wrapped only when nothing is recycled; a recycled
		// wrapper is kept and only refilled by updateSectionView below.
		if(convertView==null){
			 convertView=new RelativeLayout(mContext);
			if(this.listener!=null){
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				View rowView=this.listener.onGetView(true, section);
				((RelativeLayout)convertView).addView(rowView, params);
			}
		}
		if(this.listener!=null)
			this.listener.updateSectionView(section, (ViewGroup)convertView);
		return convertView;
	}

	public View getChildView(int section,int row,View convertView){
		if(convertView==null){
			convertView=new RelativeLayout(mContext);
			if(this.listener!=null){
				View rowView=this.listener.onGetView(false, section);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// -1 is RelativeLayout.TRUE, so the child row is centered vertically in its
				// wrapper.
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				((RelativeLayout)convertView).addView(rowView, params);
			}
		}
		if(this.listener!=null)
			this.listener.updateChildView(section, row, (ViewGroup)convertView);
		return convertView;
	}
	@Override
	public Object getItem(int postion) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled header wrappers and child wrappers apart, since the view
		// methods reuse any convertView without checking its kind.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return isSection(position)?1:0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			 boolean isSection= isSection(position);
		     int section=positionBeloneToSection(position);
		     if(isSection){
		    	 convertView=getSectionView(section, convertView);	
		     }else{
		    	 int sectionStartPosition=sectionToListPosition(section);
		    	 // Example: with header keys 0 and 3, position 4 lies in section 1, which starts
		    	 // at 3, so it is row 4-3-1=0.
		    	 int positionInSection=position-sectionStartPosition-1;
		    	 Log.i("start positionInSection", sectionStartPosition+"-"+positionInSection);
		    	 convertView=this.getChildView(section, positionInSection, convertView);
		     }
		} catch (Exception e) {
			// Failures are only logged, and the convertView passed in (or assigned before the
			// throw) is returned, or an empty wrapper when there is none.
			e.printStackTrace();
			if(convertView==null)
				convertView=new RelativeLayout(mContext);
		}
		return convertView;
	}
	public int sectionToListPosition(int section){
		int pos=0;
		if(sectionPositionMap!=null&&sectionPositionMap.size()>section&&section>=0)
			pos=sectionPositionMap.keyAt(section);
		return pos;
	}
	
	public int positionBeloneToSection(int position){
		int section=0;
		if(sectionPositionMap!=null){
			// Keeps the last section whose header plus child count covers the position, or 0 if
			// none does; the child count is read without checking expansion.
			for(int i=0;i<sectionPositionMap.size();i++){
				 int childsCount=this.getChildsCount(i);
				 int sectionToListPosition=sectionPositionMap.keyAt(i);
				 if(position>=sectionToListPosition&&position<sectionToListPosition+1+childsCount)
					 section=i;
			}
		}
		return section;
	}

	public static interface SectionListAdapteListener{
		public void updateChildView(int section,int row,ViewGroup parent);
		public void updateSectionView(int section,ViewGroup parent);
		public boolean isSectionExpanded(int section);
		public ArrayList<Map<String,Object>> getGroups();
		public  ArrayList<ArrayList<Map<String,Object>>> getChilds();
		public View onGetView(boolean isSectionView,int section);
	}
}
