/*
 * Builds a home page panel in which a header of three image buttons and three icon-and-title grid
 * cells sits above a sectioned list. The constructor inflates the layout and then runs initView
 * once to wire everything up. The list is driven through callbacks that read the sectionDatas and
 * childDatas fields, where section 0 has the datas list as its children. Every header button and
 * grid cell shares one listener that only shows a short toast. The field initializers, including
 * the listener's, run before the constructor body calls initView, so those fields are already set
 * when it uses them.
 */
package app.module.activity.mainactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apphelper.trees.CustomListAdaper;
import apphelper.trees.CustomListView;

import applictioncontext.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainFirstPageSub extends LinearLayout {

	View headView;
	View yxcImageView;
	View fkxImageView;
	View yjsImageView;
	
	View grid0;
	View grid1;
	View grid2;
	
	CustomListView customListView;
	
	public MainFirstPageSub(Context context) {
		this(context, null);
	}
	
	public MainFirstPageSub(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainFirstPageSub(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflates the panel layout with this view as parent, so findViewById on this can reach
		// customListView in initView.
		View.inflate(context, Res.layout.activity_main_firstpage_sub, this);
		// Any failure while wiring the views is printed and swallowed, leaving the panel inflated
		// but possibly only partly set up.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * When true, initView adds a second, childless section that renders with the extra bottom
	 * layout.
	 */
	boolean showExtra=false;
	public void initView()
	{
		// headView doubles as an initialized flag: a second call does nothing, so sections are
		// never added twice.
		if(headView==null)
		{
			// The header is inflated without a parent because the list view takes it through
			// addHeaderView further down.
			headView=View.inflate(getContext(), Res.layout.activity_main_firstpage_sub_head, null);
			yxcImageView=headView.findViewById(Res.id.yxcImageView);
			fkxImageView=headView.findViewById(Res.id.fkxImageView);
			yjsImageView=headView.findViewById(Res.id.yjsImageView);
			grid0=headView.findViewById(Res.id.grid0);
			grid1=headView.findViewById(Res.id.grid1);
			grid2=headView.findViewById(Res.id.grid2);
			
			setGrid(grid0, Res.mipmap.icon_main_first_page_sub_grid_0, "物业缴费");
			setGrid(grid1, Res.mipmap.icon_main_first_page_sub_grid_1, "投诉表扬");
			setGrid(grid2, Res.mipmap.icon_main_first_page_sub_grid_2, "物业电话");
			
			
			yxcImageView.setOnClickListener(clickListener);
			fkxImageView.setOnClickListener(clickListener);
			yjsImageView.setOnClickListener(clickListener);
			
			grid0.setOnClickListener(clickListener);
			grid1.setOnClickListener(clickListener);
			grid2.setOnClickListener(clickListener);
			
			customListView=(CustomListView) findViewById(Res.id.customListView);
			
			
			final CustomListAdaper adaper= new CustomListAdaper(getContext());
			customListView.setCustomListAdaper(adaper);
			customListView.defaultShow();
			customListView.addHeaderView(headView);
			
			customListView.setShowFloatingView(true);
			
			// The callbacks return the field lists themselves, not copies, so the list view sees
			// whatever they hold when it asks.
			customListView.setDataShowInterface(new CustomListView.DataShowInterface() {
				
				@Override
				public ArrayList<Map<String, Object>> getGroups() {
					return sectionDatas;
				}
				
				@Override
				public ArrayList<ArrayList<Map<String, Object>>> getChilds() {
					return childDatas;
				}
				
				@Override
				public View onGetView(boolean isSectionView, int sectionOrRow) {
					// Section 0 gets the ordinary section layout, and any later section, such as
					// the one added when showExtra is set, gets the extra bottom layout; every
					// child row uses the row0 layout.
					if(isSectionView)
					{
						if(sectionOrRow==0)
						{
							View view=View.inflate(getContext(), Res.layout.activity_main_firstpage_sub_section, null);
							return view;
						}
						else
						{
							View view=View.inflate(getContext(), Res.layout.activity_sqfw_yjs_list_bottom_extra, null);
							return view;
						}
						
					}
					else
					{
						View view=View.inflate(getContext(), Res.layout.activity_main_firstpage_sub_row0, null);
						return view;
					}
					
				}
				
				@Override
				public void updateChildView(int section, int row, ViewGroup rowView) {
					// A child map without a "row0" entry shows a fixed fallback text; a value that
					// is not a String would fail the cast.
					Object row0=childDatas.get(section).get(row).get("row0");
					TextView row0TextView=(TextView) rowView.findViewById(Res.id.row0TextView);
					row0TextView.setText((String)(row0!=null?row0:"row0fsafasasfsfsafewaeasdasweafdafsfdfffsdffdsfffasdsadf"));
				}
				
				@Override
				public void updateSectionView(int section, ViewGroup rowView) {
					
				}
			});
			
			customListView.setFloatingViewClickable(true);
			
			
			
			customListView.setFloatingViewListener(new CustomListView.FloatingViewListener() {
				
				@Override
				public void onClick(View view, int section) {
					// Tapping the floating view reloads the list and scrolls back to the first
					// position, which is the header.
					customListView.refresh();
					customListView.setSelection(0);
				}
			});
			
			customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// Adapter positions count the header first, so with one header a tap at list
					// position 0 becomes -1 and is ignored.
					position-=customListView.getHeaderViewsCount();
					if(position<0)
					{
						return;
					}
					// The adapter maps the data position to its section and to that section's
					// first position, which is the section header.
					int section=adaper.positionBeloneToSection(position);
					int sectwonStartPosition=adaper.sectionToListPosition(section);
					// the section header takes the first position of its section
					int rowId=position-sectwonStartPosition-1;
					// Drops taps on a section header (rowId -1) and positions that fall outside
					// the child data.
					if(section<0||section>=childDatas.size()||rowId<0||rowId>=childDatas.get(section).size())
					{
						return;
					}
					
					
					// With a section starting at adapter position 5, a tap at adapter position 7
					// gives rowId 1, the second child.
					Map<String, Object> map=childDatas.get(section).get(rowId);
				}
			});
			
			
			
			
			
			
			// One empty map per section; section 0's children are the datas list, which starts
			// empty.
			Map<String, Object> map0=new HashMap<String, Object>();
			sectionDatas.add(map0);
			childDatas.add(datas);
			
			if(showExtra)
			{
				Map<String, Object> map1=new HashMap<String, Object>();
				sectionDatas.add(map1);
			}
			
		}
		
	}
	
	ArrayList<Map<String, Object>> sectionDatas=new ArrayList<Map<String,Object>>();
	ArrayList<ArrayList<Map<String, Object>>> childDatas=new ArrayList<ArrayList<Map<String,Object>>>();
	ArrayList<Map<String, Object>> datas=new ArrayList<Map<String,Object>>();
	
	
	/**
	 * Expects grid to contain an ImageView with id iconIamgeView and a TextView with id
	 * titleTextView.
	 */
	public void setGrid(View grid,int icon,String tip)
	{
		ImageView iconIamgeView=(ImageView) grid.findViewById(Res.id.iconIamgeView);
		TextView titleTextView=(TextView) grid.findViewById(Res.id.titleTextView);
		iconIamgeView.setImageResource(icon);
		titleTextView.setText(tip);
	}
	
	public OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
		}
	};
	
	
}
