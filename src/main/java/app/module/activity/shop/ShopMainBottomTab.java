/*
 * Bottom-bar tab that inflates an icon, a title and a badge into a vertical LinearLayout.
 * setSelected passes the tab's selected state to the icon and the title. setBudge shows the badge
 * only for positive counts.
 */
package app.module.activity.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import applictioncontext.Res;

public class ShopMainBottomTab extends LinearLayout{
    public ImageView iconIamgeView;
    public TextView titleTextView;

    public TextView budgeTextView;

    public ShopMainBottomTab(Context context) {
        this(context,null);
    }
    public ShopMainBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public ShopMainBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with this tab as parent, so its views are found on the tab
        // itself.
        inflate(context, Res.layout.activity_shop_bottom_tab, this);

        iconIamgeView = (ImageView)findViewById(Res.id.iconIamgeView);
        titleTextView = (TextView)findViewById(Res.id.titleTextView);
        budgeTextView = (TextView)findViewById(Res.id.budgeTextView);

        // The badge starts hidden, because a count of 0 sets it to GONE.
        setBudge(0);
    }
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconIamgeView.setSelected(selected);
        titleTextView.setSelected(selected);

    }

    public void setBudge(int budge){


        // A count of 0 or below hides the badge, but its text is still set, for example to "0" or
        // "-2".
        budgeTextView.setVisibility(budge > 0 ? View.VISIBLE:View.GONE);

        budgeTextView.setText(""+budge);
    }
}
