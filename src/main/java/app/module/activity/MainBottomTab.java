/*
 * A vertical bottom-tab item that inflates its layout in the constructor and exposes the found
 * child views as public fields for callers to fill and toggle. Overriding setSelected carries the
 * selected state down to the icon and the title, so any selected-state styling on those views
 * follows the tab.
 */
package app.module.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import applictioncontext.Res;

public class MainBottomTab extends LinearLayout {

    public MainBottomTab(Context context) {
        this(context, null);
    }

    public MainBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(context, Res.layout.activity_main_bottom_tab, this);
        iconIamgeView = (ImageView) findViewById(Res.id.iconIamgeView);
        titleTextView = (TextView) findViewById(Res.id.titleTextView);
        innerView = findViewById(Res.id.innerView);
        newTagIamgeView = findViewById(Res.id.newTagIamgeView);
        newTagTextView = findViewById(Res.id.newTagTextView);
        iconLayout = findViewById(Res.id.iconLayout);
    }

    public ImageView iconIamgeView;
    public TextView titleTextView;
    public View innerView;
    public View newTagIamgeView;
    public View newTagTextView;
    public View iconLayout;


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // These fields are set in the constructor; if the layout lacks either id, they are null
        // and this call fails.
        iconIamgeView.setSelected(selected);
        titleTextView.setSelected(selected);
    }
}
