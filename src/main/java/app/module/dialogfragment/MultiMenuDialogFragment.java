/*
 * Shows a full-width dialog at the bottom of the screen with two groups of two linked wheels,
 * whose selected items carry string datasources stored in the four weelTime fields. The host sets
 * an OnItemSelectedListener before the dialog is created. onCreateDialog asks that listener to
 * seed each group, and whenever a wheel changes, the fragment asks it for the items under the
 * chosen one and puts them on the next wheel through AddressTextAdapter. Changes in the first
 * group compare its values with the second group's as integers and may ask the listener to reload
 * the second group. The weelTime setters store a value and move the matching wheel, onStart
 * reapplies the values once, and confirming calls the listener with index 100 before dismissing.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;
import com.dorrolix.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.dorrolix.pickaddress.wheel.widget.views.WheelView;

import java.util.ArrayList;

public class MultiMenuDialogFragment extends DialogFragment {

    /**
     * Root view inflated in onCreateDialog; every wheel and text view below is looked up from it.
     */
    View view;
    TextView centerTextView;
    /**
     * First wheel group; its changes also drive the comparison that can reload multiWheelView1.
     */
    MultiWheelView multiWheelView;
    /**
     * Second wheel group; its changes only cascade inside itself and update the weelTime1 fields.
     */
    MultiWheelView multiWheelView1;
    /**
     * Kept so that a title set before the dialog exists is still applied when centerTextView is
     * found.
     */
    String title;
    DialogInterface.OnDismissListener dismissListener;
    //布尔变量，用来控制第一次进入时赋值
    boolean firstShow = true ;
    /**
     * Datasource strings of wheel 0 and wheel 1 in the first group (weelTime_) and the second
     * group (weelTime1_). The first group's change listener parses all four with Integer.valueOf,
     * so all four must hold integer text by then.
     */
    String weelTime_Index0;
    String weelTime_Index1;
    String weelTime1_Index0;
    String weelTime1_Index1;

    /**
     * No arguments bundle is used; title, times and listeners all come through the setters after
     * creation.
     */
    public static MultiMenuDialogFragment newInstance() {
        MultiMenuDialogFragment f = new MultiMenuDialogFragment();
        return f;
    }
    // 修改dialog的宽度
    @Override
    public void onStart() {
        super.onStart();
        // The width is the display's full pixel width from the activity's metrics, and the height
        // stays whatever the window layout already had.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

        // onStart runs on every start of the fragment, and the flag limits this to the first one.
        // By then onCreateDialog has run, so values set before showing can be matched against the
        // installed adapters. The first group is applied before the second.
        if (firstShow) {
            firstShow = false ;
            setWeelTime_Index0(weelTime_Index0);
            setWeelTime_Index1(weelTime_Index1);
            setWeelTime1_Index0(weelTime1_Index0);
            setWeelTime1_Index1(weelTime1_Index1);

        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no title bar and is cancelled by a tap outside it, which still reaches
        // onDismiss.
        final Dialog dialog = new Dialog(getActivity(), Res.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pin the window to the bottom at full width, and clear the decor padding so the content
        // reaches the screen edges.
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);

        // The layout is inflated without a parent. Most lookups below are null-checked, but
        // rightTextView is used directly, so the layout must contain it.
        view = View.inflate(getContext(), Res.layout.multi_list_menu_dialog_fragment, null);
        multiWheelView = (MultiWheelView) view.findViewById(Res.id.multiWheelView);
        if (multiWheelView != null) {
            multiWheelView.addChangingListener(new MultiWheelView.OnMultiWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue, int index) {
                    // Only wheels backed by AddressTextAdapter take part. The chosen item's
                    // datasource is stored in the field for that wheel's position in the group.
                    if(wheel.getViewAdapter() instanceof AddressTextAdapter){
                        AddressTextAdapter adapter = (AddressTextAdapter)wheel.getViewAdapter();
                        String currentText = (String)adapter.getItemText(wheel.getCurrentItem());
                        multiWheelView.setTextviewSize(currentText, adapter);

                        if (index == 0) {
                            weelTime_Index0 = (String)adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        } else if (index == 1) {
                            weelTime_Index1 = (String)adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        }
                        MultiListMenu.MenuItem item = adapter.getItem(wheel.getCurrentItem());
                        ArrayList<WheelView> wheelViews = multiWheelView.getWheelViews();
                        // Cascade within the group: if another wheel follows this one, the
                        // listener is asked (isInnerChanged true) for the items under the chosen
                        // one, and that wheel is reset to its first entry. With two wheels, a
                        // change at index 0 reloads wheel 1, and a change at index 1 stops here. A
                        // null list leaves the next wheel as it was.
                        if(wheelViews != null && wheelViews.size() - 1 > index){
                            ArrayList<MultiListMenu.MenuItem> list = onItemSelectedListener.onItemSelected(item, index + 1, true, multiWheelView);
                            if(list != null){
                                AddressTextAdapter adapter1 = new AddressTextAdapter(getContext(), list, 0 , maxsize, minsize);
                                // The adapter needs its WheelView to know which row is current
                                // when it styles the rows.
                                adapter1.wheelView = multiWheelView.getWheelViews().get(index + 1);
                                multiWheelView.setWheelViewAdapter(index + 1, adapter1);
                                multiWheelView.setWheelViewCurrentItem(index + 1, 0);
                            }
                        }
                    }
                    if(changingListener != null) {
                    }

                    // Reload the second wheel group from the affected layer when its time is not after the first one
                    boolean isEqual = false;
                    // Copies of the second group's values taken before the listener is asked to
                    // reload that group, so they can be put back afterwards when isEqual is set.
                    String currentTime0 = weelTime1_Index0;
                    String currentTime1 = weelTime1_Index1;
                    int layer = -1;

                    // Example: first 9/15 against second 8/45 gives layer 0, because 9 > 8. 9/15
                    // against 9/15 gives layer 1, because the second values tie and are not 30.
                    // 9/30 against 9/0 gives layer 0. 9/10 against 9/20 leaves layer at -1, so
                    // nothing reloads.
                    if (Integer.valueOf(weelTime_Index0) >= Integer.valueOf(weelTime1_Index0)) {
                        if (Integer.valueOf(weelTime_Index0) > Integer.valueOf(weelTime1_Index0)) {
                            layer = 0;
                        } else if ((Integer.valueOf(weelTime_Index1) >= Integer.valueOf(weelTime1_Index1))) {
                            if (Integer.valueOf(weelTime_Index1) == 30) {
                                layer = 0;
                            } else {
                                layer = 1;
                            }
                        }
                    } else if (Integer.valueOf(weelTime_Index0) < Integer.valueOf(weelTime1_Index0)) {
                        layer = 0;
                        isEqual = true;
                    }

                    if (layer >= 0) {
                        // The listener gets an empty MenuItem, isInnerChanged false, the second
                        // group and layer as the wheel to reload from. The returned list is not
                        // used here.
                        onItemSelectedListener.onItemSelected(new MultiListMenu.MenuItem<>(), layer, false, multiWheelView1);
                        if (isEqual == true) {
                            // Each setter stores the saved string and moves its wheel to the item
                            // with an equal datasource, if there is one.
                            setWeelTime1_Index0(currentTime0);
                            setWeelTime1_Index1(currentTime1);
                        }
                    }

                }
            });
            // Neither scroll callback changes any state; the selection is tracked only in
            // onChanged.
            multiWheelView.addScrollingListener(new MultiWheelView.OnMultiWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel, int index) {

                    if(scrollingListener != null)
                    {

                    }
                }

                @Override
                public void onScrollingFinished(WheelView wheel, int index) {
                    if(wheel.getViewAdapter() instanceof AddressTextAdapter){

                    }
                    if(scrollingListener != null) {

                    }
                }
            });
            // Two wheels per group, which the index 0 and index 1 fields and the cascade in
            // onChanged both assume.
            multiWheelView.setWheelViewNum(2);
            multiWheelView.setWheelViewVisibleItems(-1, 10);
        }
        multiWheelView1 = (MultiWheelView) view.findViewById(Res.id.multiWheelView1);
        if (multiWheelView1 != null) {
            // Same cascade as the first group, writing the weelTime1 fields, but with no
            // comparison step, so changing the second group never reloads the first.
            multiWheelView1.addChangingListener(new MultiWheelView.OnMultiWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue, int index) {
                    if(wheel.getViewAdapter() instanceof AddressTextAdapter){
                        AddressTextAdapter adapter = (AddressTextAdapter)wheel.getViewAdapter();
                        String currentText = (String)adapter.getItemText(wheel.getCurrentItem());
                        multiWheelView1.setTextviewSize(currentText, adapter);

                        if (index == 0) {
                            weelTime1_Index0 = (String)adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        } else if (index == 1) {
                            weelTime1_Index1 = (String)adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        }
                        MultiListMenu.MenuItem item = adapter.getItem(wheel.getCurrentItem());
                        ArrayList<WheelView> wheelViews = multiWheelView1.getWheelViews();
                        if(wheelViews != null && wheelViews.size() - 1 > index){
                            ArrayList<MultiListMenu.MenuItem> list = onItemSelectedListener.onItemSelected(item, index + 1, true, multiWheelView1);
                            if(list != null){
                                AddressTextAdapter adapter1 = new AddressTextAdapter(getContext(), list, 0 , maxsize, minsize);
                                adapter1.wheelView = multiWheelView1.getWheelViews().get(index + 1);
                                multiWheelView1.setWheelViewAdapter(index + 1, adapter1);
                                multiWheelView1.setWheelViewCurrentItem(index + 1, 0);
                            }
                        }
                    }
                    if(changingListener != null) {

                    }
                }
            });
            multiWheelView1.addScrollingListener(new MultiWheelView.OnMultiWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel, int index) {

                    if(scrollingListener != null)
                    {

                    }
                }

                @Override
                public void onScrollingFinished(WheelView wheel, int index) {
                    if(wheel.getViewAdapter() instanceof AddressTextAdapter){

                    }
                    if(scrollingListener != null) {

                    }
                }
            });
            multiWheelView1.setWheelViewNum(2);
            multiWheelView1.setWheelViewVisibleItems(-1, 10);
        }

        // This close area dismisses without notifying the item listener; only the right text view
        // confirms.
        View dismissLayout = view.findViewById(Res.id.dismissLayout);
        if(dismissLayout != null)
        {
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        centerTextView = (TextView) view.findViewById(Res.id.centerTextView);
        if(centerTextView != null)
        {
            centerTextView.setText(title);
        }

        TextView rightTextView = (TextView) view.findViewById(Res.id.rightTextView);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation goes through finishDialog with RESULT_OK, which notifies the
                // listener and then dismisses.
                finishDialog(Activity.RESULT_OK);
            }
        });

        // Seeds both groups by asking the listener for index 0 with a null item. The returned
        // lists are ignored, so filling the wheels is left to the listener, for example through
        // addMoreMenuList. Nothing is seeded if no listener is set before the dialog is created.
        if(onItemSelectedListener != null)
        {
            onItemSelectedListener.onItemSelected(null, 0, false, multiWheelView);
            onItemSelectedListener.onItemSelected(null, 0, false, multiWheelView1);
        }

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including a tap outside or the close area, is forwarded to the optional
        // listener from setDismissListener.
        super.onDismiss(dialog);
        if(null != dismissListener){
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Works before or after the dialog is created: the value is stored for onCreateDialog and set
     * at once if the text view already exists.
     */
    public void setTitle(String title){
        this.title = title;
        if(centerTextView != null)
            centerTextView.setText(title);
    }

    public MultiWheelView getMultiWheelView() { return multiWheelView; }

    public MultiWheelView getMultiWheelView1() { return multiWheelView1; }

    public String getWeelTime_Index0() { return weelTime_Index0; }

    /**
     * Stores the value and, if wheel 0 of the first group has an adapter, selects the first item
     * whose datasource equals it. Without an adapter the value is only stored, for onStart to
     * apply. If no item matches, the wheel stays where it is.
     */
    public void setWeelTime_Index0(String time){
        weelTime_Index0 = time;

        int index = 0 ;
        if (multiWheelView != null) {
            AddressTextAdapter aa = (AddressTextAdapter)multiWheelView.getWheelViewAdapter(index);
            if (aa == null)
                return;
            int count = aa.getItemsCount();
            for (int i = 0; i < count; i++) {
                if (aa.getItem(i).getDatasource().equals(time)) {
                    multiWheelView.setWheelViewCurrentItem(index, i);
                    break;
                }
            }
        }
    }
    public String getWeelTime_Index1() { return weelTime_Index1; }

    /**
     * Same as setWeelTime_Index0, for wheel 1 of the first group.
     */
    public void setWeelTime_Index1(String time){
        weelTime_Index1 = time;


        int index = 1 ;
        if (multiWheelView != null) {
            AddressTextAdapter aa = (AddressTextAdapter)multiWheelView.getWheelViewAdapter(index);
            if (aa == null)
                return;
            int count = aa.getItemsCount();
            for (int i = 0; i < count; i++) {
                if (aa.getItem(i).getDatasource().equals(time)) {
                    multiWheelView.setWheelViewCurrentItem(index, i);
                    break;
                }
            }
        }
    }

    public String getWeelTime1_Index0() { return weelTime1_Index0; }

    /**
     * Same as setWeelTime_Index0, for wheel 0 of the second group.
     */
    public void setWeelTime1_Index0(String time){
        weelTime1_Index0 = time;

        int index = 0 ;
        if (multiWheelView1 != null) {
            AddressTextAdapter aa = (AddressTextAdapter)multiWheelView1.getWheelViewAdapter(index);
            if (aa == null)
                return;
            int count = aa.getItemsCount();
            for (int i = 0; i < count; i++) {
                if (aa.getItem(i).getDatasource().equals(time)) {
                    multiWheelView1.setWheelViewCurrentItem(index, i);
                    break;
                }
            }
        }
    }
    public String getWeelTime1_Index1() { return weelTime1_Index1; }

    /**
     * Same as setWeelTime_Index0, for wheel 1 of the second group.
     */
    public void setWeelTime1_Index1(String time){
        weelTime1_Index1 = time;


        int index = 1 ;
        if (multiWheelView1 != null) {
            AddressTextAdapter aa = (AddressTextAdapter)multiWheelView1.getWheelViewAdapter(index);
            if (aa == null)
                return;
            int count = aa.getItemsCount();
            for (int i = 0; i < count; i++) {
                if (aa.getItem(i).getDatasource().equals(time)) {
                    multiWheelView1.setWheelViewCurrentItem(index, i);
                    break;
                }
            }
        }
    }

    /**
     * Wheel adapter over a MenuItem list. Titles fill the item_birth_year rows, and the row at its
     * wheelView's current index is drawn larger and in the highlight color.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<MultiListMenu.MenuItem> list;
        public WheelView wheelView = null;

        protected AddressTextAdapter(Context context, ArrayList<MultiListMenu.MenuItem> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The current row gets 21 sp text in the highlight color and every other row 18 sp in
            // the dimmer color. If wheelView is unset, every row gets the plain style.
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tempValue);
            if(textView != null)
            {
                if(wheelView != null && wheelView.getCurrentItem() == index)
                {
                    textView.setTextSize(21f);
                    textView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                } else {
                    textView.setTextSize(18f);
                    textView.setTextColor(getResources().getColor(R.color.black_more_half_alpha));
                }
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as empty, so the wheel shows no rows.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An index outside the list gives an empty title instead of throwing.
            return index >= 0 && list.size() > index ? list.get(index).getTitle() : "";
        }

        public MultiListMenu.MenuItem getItem(int index) {
            // Returns null for a null list or an index out of range.
            return list != null && index >= 0 && list.size() > index ? list.get(index) : null;
        }
    }

    /**
     * Passed, along with the row layout, to the superclass constructor of every AddressTextAdapter
     * built here.
     */
    private int maxsize = 22;
    private int minsize = 14;

    /**
     * With RESULT_OK, the listener gets a null item, index 100 and a null group, so it must be set
     * by then. Any other code only dismisses.
     */
    public void finishDialog(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            onItemSelectedListener.onItemSelected(null, 100, false, null);
        }
        dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Returns the items for the wheel at index that belong under item, or null to leave that wheel
     * alone. isInnerChanged is true only for cascades from a user change inside a group, and false
     * for seeding, reloads, addMoreMenuList and confirmation.
     */
    public interface OnItemSelectedListener {
        ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem item, int index, boolean isInnerChanged, MultiWheelView multiWheelView);
    }


    /**
     * Puts list on wheel index of the given group and selects its first entry. If another wheel
     * follows and list is not empty, it asks the listener for the items under that entry and fills
     * the next wheel the same way, only one level deep. With two wheels, index 0 fills wheels 0
     * and 1, and index 1 fills only wheel 1. index must be a valid wheel position.
     */
    public void addMoreMenuList(ArrayList<MultiListMenu.MenuItem> list, int index, MultiWheelView multiWheelView) {
        if(multiWheelView != null && list != null){
            AddressTextAdapter adapter = new AddressTextAdapter(getContext(), list, 0, maxsize, minsize);
            adapter.wheelView = multiWheelView.getWheelViews().get(index);
            multiWheelView.setWheelViewAdapter(index, adapter);
            multiWheelView.setWheelViewCurrentItem(index, 0);
            if(index < multiWheelView.getWheelViews().size() - 1 && list.size() > 0){
                MultiListMenu.MenuItem item = list.get(0);
                ArrayList<MultiListMenu.MenuItem> list1 = onItemSelectedListener.onItemSelected(item, index + 1, false, multiWheelView);
                if(list1 != null){
                    AddressTextAdapter adapter1 = new AddressTextAdapter(getContext(), list1, 0, maxsize, minsize);
                    adapter1.wheelView = multiWheelView.getWheelViews().get(index + 1);
                    multiWheelView.setWheelViewAdapter(index + 1, adapter1);
                    multiWheelView.setWheelViewCurrentItem(index + 1, 0);
                }
            }
        }
    }

    /**
     * The external listeners are also kept in fields; onChanged and the scroll callbacks only test
     * them against null.
     */
    private MultiWheelView.OnMultiWheelChangedListener changingListener;

    private MultiWheelView.OnMultiWheelScrollListener scrollingListener;

    private MultiWheelView.OnMultiWheelClickedListener clickingListener;

    /**
     * Adds rather than replaces, so each call registers one more listener on each group that
     * exists. A call made before onCreateDialog only sets the field, and the listener is never
     * attached afterwards.
     */
    public void setChangingListener(MultiWheelView.OnMultiWheelChangedListener changingListener) {
        this.changingListener = changingListener;
        if(multiWheelView != null)
            multiWheelView.addChangingListener(changingListener);
        if(multiWheelView1 != null)
            multiWheelView1.addChangingListener(changingListener);
    }

    /**
     * Same add-only rule as setChangingListener, for scroll events.
     */
    public void setScrollingListener(MultiWheelView.OnMultiWheelScrollListener scrollingListener) {
        this.scrollingListener = scrollingListener;
        if(multiWheelView != null)
            multiWheelView.addScrollingListener(scrollingListener);
        if(multiWheelView1 != null)
            multiWheelView1.addScrollingListener(scrollingListener);
    }

    /**
     * Same add-only rule as setChangingListener, for clicks on the wheels.
     */
    public void setClickingListener(MultiWheelView.OnMultiWheelClickedListener clickingListener) {
        this.clickingListener = clickingListener;
        if(multiWheelView != null)
            multiWheelView.addClickingListener(clickingListener);
        if(multiWheelView1 != null)
            multiWheelView1.addClickingListener(clickingListener);
    }


}
