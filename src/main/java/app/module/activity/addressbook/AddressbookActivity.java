/*
 * Shows a pull-to-refresh vertical list of TblGpsLog rows read from tblOwnersCache, with a toolbar
 * whose right action is shown or hidden by bookFlag. bookFlag comes from an intent extra in
 * onCreate and is then read by the toolbar setup and by each RecylerViewHolder as it is built.
 * Tapping the right toolbar action opens a second instance with the flag false, which hides that
 * action and leaves rows unclickable. reloadFromWeb ends the loading state and redraws the list.
 * It runs once at startup, on every pull and on a row tap in flag-true mode.
 */
package app.module.activity.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.datasystem.TblGpsLog;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressbookActivity extends BaseActivity
{
    /**
     * Read by holder constructors, so it must be set from the intent before the adapter creates
     * rows; onCreate assigns it before attaching the adapter.
     */
    boolean bookFlag=true;
    /**
     * Intent extra key shared by the launcher in clickListener and the reader in onCreate.
     */
    static final String bookFlagKey="bookFlagKey";

    CommonToolBar commonToolBar;
    ExRecyclerView exRecyclerView;
    /**
     * Registered on the whole toolbar, so any click that is not on the right layout, including the
     * left one, goes back.
     */
    public View.OnClickListener clickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if(commonToolBar.commonToolRightLayout== view)
            {
                Intent intent=new Intent(getContext(),AddressbookActivity.class);
                // Passing false makes the launched screen hide the right action and skip row click
                // listeners.
                intent.putExtra(bookFlagKey,false);
                getContext().startActivity(intent);
            }else
            {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_user_change_list);

        commonToolBar=findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("清除");
        setNaviTitle("通讯录");


        // Without the extra the default is true, so a plain launch shows the right action and
        // makes rows clickable.
        bookFlag=getIntent().getBooleanExtra(bookFlagKey,true);
        commonToolBar.commonToolRightLayout.setVisibility(bookFlag ? View.VISIBLE : View.GONE);

        exRecyclerView=findViewById(Res.id.exRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        exRecyclerView.setEnableShowTopPullView(true);
        // The same reload runs whether the pull came from the top or the bottom, since isTopLoad
        // is not checked.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener()
        {
            @Override
            public void onLoad(boolean isTopLoad)
            {
                reloadFromWeb();
            }
        });

        reloadFromWeb();
    }

    private void setNaviTitle(String title)
    {
        commonToolBar.setTitle(title);
    }

    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder>
    {
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType)
        {
            // Stays null if inflation throws, and onCompatCreateViewHolder then returns a null
            // holder rather than wrapping it.
            View realContentView=null;
            try
            {
                realContentView=View.inflate(parent.getContext(), Res.layout.gps_log_list_row_view, null);
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return realContentView;
        }
        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType)
        {
            RecylerViewHolder holder=null;
            if(realContentView!=null)
            {
                try
                {
                    holder=new RecylerViewHolder(realContentView);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder baseRecylerViewHolder, int i)
        {
            try
            {
                // getItemData returns null for an out-of-range position, in which case the row
                // keeps whatever text it had before.
                TblGpsLog data=getItemData(i);
                if(data!=null)
                {
                    String col0= data.toString();
                    baseRecylerViewHolder.col0TextView.setText(col0);
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int i)
        {
            // Every row uses the same layout, so one view type covers the whole list.
            return 0;
        }

        @Override
        public int getItemCount()
        {
            // A null cache counts as zero rows rather than throwing.
            int itemCount = 0;
            if (tblOwnersCache != null)
            {
                itemCount = tblOwnersCache.size();
            }
            return itemCount;
        }
    }
    /**
     * Bounds-checked read, so index -1, or index 3 on a three-item list, gives null instead of an
     * exception.
     */
    public TblGpsLog getItemData(int index)
    {
        TblGpsLog data=null;
        if(index>=0 && tblOwnersCache !=null && index< tblOwnersCache.size())
        {
            data= tblOwnersCache.get(index);
        }
        return data;
    }
    public class RecylerViewHolder extends RecyclerView.ViewHolder
    {
        public View contnetView,underLine;
        public TextView col0TextView;

        public RecylerViewHolder(View itemView)
        {
            super(itemView);
            contnetView=itemView;
            col0TextView=itemView.findViewById(Res.id.col0TextView);
            underLine=itemView.findViewById(Res.id.underLine);

            // Rows only react to taps in flag-true mode, and a tap reloads the list rather than
            // opening the row.
            if(bookFlag)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int row = getLayoutPosition();
                        reloadFromWeb();
                    }
                });
            }
        }
    }
    /**
     * The single source for both getItemCount and getItemData, so the row count and the bound data
     * always come from the same list.
     */
    public List<TblGpsLog> tblOwnersCache=new ArrayList<>();
    public void reloadFromWeb()
    {
        // Ends the pull indicator first, then redraws the rows from the cache.
        exRecyclerView.loadFinised();
        exRecyclerView.refresh();
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
