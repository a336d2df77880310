/*
 * Builds a list widget that wraps a HeaderRecyclerView in a PullLayout for pull-to-refresh and
 * load-more, and can overlay a letter slide bar on the right edge. The constructor inflates the
 * list and the pull views once. Callers then pick a grid or linear layout, set an adapter and
 * enable the pull views they want. Pull calls are passed through to PullLayout, and refresh()
 * notifies the stored adapter. Slide-bar touches turn a letter into a group index and scroll to
 * that group's header, which works only when the adapter is an ExRecyclerViewGroupAdapter.
 */
package apphelper.ctrlrecylerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apphelper.ctrlrecylerview.itemdecoration.GridLayoutDecoration;
import apphelper.ctrlrecylerview.itemdecoration.LinearLayoutDecoration;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import java.util.ArrayList;

public class ExRecyclerView  extends RelativeLayout  {

    HeaderRecyclerView mRecyclerView;
    PullLayout pullLayout;
    SlideBar slideBar;
    /**
     * Adapter kept by setRecylerViewAdater so refresh() can notify it; an adapter set directly on
     * getRecyclerView() is not stored here.
     */
    RecyclerView.Adapter adapter;

    /**
     * Letters shown on the slide bar; stays null until one of the index setters runs, and
     * showSliderBar hides the bar while it is null or empty.
     */
    ArrayList<String> slideBarIndexs =null;

    /**
     * Optional mapping from a touched letter to a group index; when absent, the letter's position
     * in slideBarIndexs is used instead.
     */
    OnSlideBarListenner slideBarListenner;


    public ExRecyclerView(Context context) {
        this(context,null);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initList();
    }

    private void initList() {

        // Skips inflation in the layout editor preview, leaving every child field null.
        if (isInEditMode()) {
            return;
        }

        View v = View.inflate(getContext(), Res.layout.layout_exrecylerview, null);
        if (v == null) {
            return;
        }
        // The inflated root must itself be a HeaderRecyclerView; otherwise nothing is added and
        // mRecyclerView stays null, so the null-checking setters below do nothing.
        if (v instanceof HeaderRecyclerView == false) {
            return;
        }
        this.mRecyclerView = (HeaderRecyclerView)v;

        pullLayout = new PullLayout(getContext());
        RelativeLayout.LayoutParams mRecyclerViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(pullLayout ==null)
            addView(mRecyclerView, mRecyclerViewParams);
        else {
            addView(pullLayout, mRecyclerViewParams);
            // The recycler view becomes PullLayout's content, so only the PullLayout is added to
            // this RelativeLayout.
            pullLayout.setMainView(mRecyclerView);

            // Top and bottom use separate inflations of the same layout, because one View can have
            // only one parent.
            View viewTop = View.inflate(getContext(),Res.layout.pulldownview_update_bar,null);
            View viewBottom = View.inflate(getContext(),Res.layout.pulldownview_update_bar,null);

            pullLayout.setTopPullView(viewTop);
            pullLayout.setBottomPullView(viewBottom);
            // Both pull views start disabled; callers must turn them on with
            // setEnableShowTopPullView or setEnableShowBottomPullView.
            pullLayout.setEnableShowBottomPullView(false);
            pullLayout.setEnableShowTopPullView(false);
            pullLayout.setListener(new PullLayout.PullViewStateListener() {
                @Override
                public void pullViewShow(PullLayout.PullViewType pullViewType, boolean b) {
                    if(pullViewType == PullLayout.PullViewType.Top) {
                        if(viewTop!=null) {
                            View progressBar = viewTop.findViewById(Res.id.progressBar);
                            if (progressBar != null) {progressBar.setVisibility(b == true ? View.VISIBLE : View.GONE);}
                            View textView = viewTop.findViewById(Res.id.textView);
                            if (textView != null && textView instanceof TextView) {
                                ((TextView) textView).setText(b == true?"松开刷新":"继续下拉,刷新列表");
                            }
                        }
                    } else if(pullViewType == PullLayout.PullViewType.Bottom) {
                        if (viewBottom != null) {

                            View progressBar = viewBottom.findViewById(Res.id.progressBar);
                            if (progressBar != null) {progressBar.setVisibility(b == true ? View.VISIBLE : View.GONE);}

                            View textView = viewBottom.findViewById(Res.id.textView);
                            if (textView != null && textView instanceof TextView) {
                                ((TextView) textView).setText(b == true?"加载更多":"继续上拉,加载更多");
                            }
                        }
                    }
                }
            });

        }
    }

    public void setEnableShowTopPullView(boolean b) {
        if (pullLayout != null) {
            pullLayout.setEnableShowTopPullView(b);
        }
    }


    public void setEnableShowBottomPullView(boolean b) {
        if (pullLayout != null) {
            pullLayout.setEnableShowBottomPullView(b);
        }
    }

    public void setLoadListener(PullLayout.PullViewLoadListener l) {
        if (pullLayout != null) {
            pullLayout.setLoadListener(l);
        }
    }

    /**
     * Starts a top or bottom load through PullLayout; call loadFinised when the load completes so
     * the pull view can close.
     */
    public void performLoad(PullLayout.PullViewType t,boolean delay) {
        if (pullLayout != null) {
            pullLayout.performLoad(t,delay);
        }
    }

    public void loadFinised() {
        if (pullLayout != null) {
            pullLayout.loadFinised();
        }
    }

    public RecyclerView getRecyclerView() { return mRecyclerView;}


    /**
     * Appends 26 letters, plus "#" if hasWell, to any indexes already present without clearing
     * them. For example, (true, true) on an empty list gives A..Z then "#", 27 entries.
     */
    public void setDefaultSliderBarIndexs(boolean isUpper,boolean hasWell) {
        if (slideBarIndexs == null) {
            slideBarIndexs = new ArrayList<>();
        }

        if(isUpper == true) {
            for(char c='A';c<='Z';c++) {slideBarIndexs.add(c+"");}
        } else {
            for(char c='a';c<='z';c++) {slideBarIndexs.add(c+"");}
        }

        if(hasWell == true) {
            slideBarIndexs.add("#");
        }
    }

    /**
     * Replaces the current indexes with a copy of indexs; null leaves the list empty. The slide
     * bar only picks up the change on the next showSliderBar call.
     */
    public void setSliderBarIndexs(@Nullable ArrayList<String> indexs) {
        if (slideBarIndexs == null) {
            slideBarIndexs =new ArrayList<>();
        } else {
            slideBarIndexs.clear();
        }

        if (indexs != null) {
            slideBarIndexs.addAll(indexs);
        }
    }

    public void setSliderTouchListener(ExRecyclerView.OnSlideBarListenner l) {
        this.slideBarListenner = l;
    }

    /**
     * Creates the slide bar the first time it must be shown, then pushes the current indexes to it
     * and sets its visibility.
     */
    public void showSliderBar(boolean show) {
        if (slideBarIndexs == null || slideBarIndexs.size() <= 0) {
            show = false;
        }
        if (slideBar == null && show == true) {
            View v = View.inflate(getContext(), Res.layout.layout_exrecylerview_sliderbar, null);
            if (v != null) {
                if (v instanceof SlideBar) {
                    this.slideBar = (SlideBar) v;
                    // Fixed width of 32 pixels; -1 passed as the rule subject is the value
                    // RelativeLayout treats as TRUE for ALIGN_PARENT_RIGHT.
                    LayoutParams p = new LayoutParams(32, LayoutParams.WRAP_CONTENT);
                    p.addRule(ALIGN_PARENT_RIGHT,RecyclerView.LayoutParams.MATCH_PARENT);
                    addView(slideBar,p);
                    slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                        @Override
                        public void onTouchLetterChange(boolean isTouched, String s) {
                            if (slideBarIndexs == null || s == null) {
                                return;
                            }

                            int index = -1;
                            if (slideBarListenner != null) {
                                index = slideBarListenner.onTouchSlideBarIndex(s);
                            } else {
                                index = slideBarIndexs.indexOf(s);
                            }

                            if (index < 0) {
                                return;
                            }

                            // Only a group adapter can map a group index to a list position, so
                            // other adapters ignore slide-bar touches.
                            RecyclerView.Adapter a =mRecyclerView.getAdapter();
                            if(a ==null ||(a instanceof ExRecyclerViewGroupAdapter == false)) {
                                return;
                            }
                            int pos = ((ExRecyclerViewGroupAdapter)a).groupToListPosition(index);
                            mRecyclerView.scrollToPosition(pos);
                        }
                    });
                }
            }
        }

        if (slideBar != null) {
            slideBar.setSilderIndex(slideBarIndexs);
            slideBar.setVisibility(show == true ? View.VISIBLE:GONE);
        }

    }

    public void setRecyclerViewGridMode(int spanCount,int spacingm) {
        if (mRecyclerView != null) {
            GridLayoutManager gridlayout = new GridLayoutManager(getContext(), spanCount);
            mRecyclerView.setLayoutManager(gridlayout);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Each call adds a new decoration next to any added before; decorations are not
            // replaced.
            mRecyclerView.addItemDecoration(new GridLayoutDecoration(spacingm));
        }
    }

    public void setRecyclerViewLinerMode(int mode,int spacingm) {
        if (mRecyclerView != null) {
            LinearLayoutManager layout = new LinearLayoutManager(getContext());
            // mode goes straight to setOrientation, so it must be LinearLayoutManager.VERTICAL or
            // HORIZONTAL.
            layout.setOrientation(mode);
            mRecyclerView.setLayoutManager(layout);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new LinearLayoutDecoration(spacingm));
        }
    }

    public void setRecylerViewAdater(RecyclerView.Adapter a) {
        this.adapter = a;
        mRecyclerView.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh(int itemPos) {
        if (adapter != null) {
            adapter.notifyItemChanged(itemPos);
        }
    }

    public void setShowFloatingView( boolean show) {
        mRecyclerView.setShowFloatingView(show);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static interface OnSlideBarListenner {
        int onTouchSlideBarIndex(String letter);
    }


}
