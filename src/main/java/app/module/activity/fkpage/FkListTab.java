/*
 * Visitor-list tab that adds a selection underline to MainBottomTab. The constructor sets the
 * title's colour selector and a ripple background, hides innerView, and appends a 1 dp line with 4
 * dp side margins as the last child. setSelected paints that line green when selected and
 * transparent otherwise, so only a selected tab shows it.
 */
package app.module.activity.fkpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.module.activity.MainBottomTab;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

/**
 * 访客列表页的tab，在原基础上加了底部线
 */
public class FkListTab extends MainBottomTab {
    public View underLine;

    public FkListTab(Context context) {
        this(context, null);
    }

    public FkListTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FkListTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleTextView.setTextColor(getResources().getColorStateList(R.color.text_selector_fk_page_tab));
        setBackgroundResource(R.drawable.bg_selector_none_gray_ripple);//这里可以改背景颜色
        underLine = new View(getContext());
        int hegiht1 = AppContext.dip2px(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hegiht1);
        params.rightMargin = AppContext.dip2px(4);
        params.leftMargin = AppContext.dip2px(4);
        addView(underLine, params);
        innerView.setVisibility(View.GONE);//不需要这个内部view也行
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after the base setSelected, so the line colour follows the same selected flag the
        // tab's selectors use.
        underLine.setBackgroundResource(selected ? R.color.bar_green : R.color.transparent);
    }
}
