/*
 * Shows a bottom-anchored, full-width dialog whose MultiWheelView holds one or more cascading
 * wheels of menu items. The caller supplies the data through OnItemSelectedListener. It is called
 * once with layer 0 when the dialog is built, once for the next layer each time a wheel changes,
 * and once with layer 100 when the confirm text is tapped. AddressTextAdapter feeds each wheel and
 * highlights its current row. The datasource strings picked on wheels 0 and 1 are kept in two
 * fields, which the getters read and the setters use to move the wheels. Values set before the
 * views exist are applied once, in the first onStart.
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

import cn.com.smartdoor.adphone_smartdoor.R;

import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;
import com.dorrolix.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.dorrolix.pickaddress.wheel.widget.views.WheelView;

import java.util.ArrayList;

public class SingleMenuDialogFragment extends DialogFragment {
    View view;
    /**
     * Makes onStart apply the stored selections only on the first start, so later starts keep
     * whatever the user has scrolled to.
     */
    boolean firstShow = true;
    MultiWheelView multiWheelView;
    /**
     * Text size bounds handed to every AddressTextAdapter this class creates, whether in the
     * change listener or in addMoreMenuList.
     */
    private int maxsize = 22, minsize = 14;
    /**
     * Read only in onCreateDialog through setWheelViewNum, so it must be set before the dialog is
     * created, as newInstance(int) does.
     */
    public int wheelnum = 1;
    /**
     * The two selection fields hold the datasource of the current item on wheel 0 and wheel 1;
     * desc starts as "" so descTextView never receives null from it.
     */
    String weelTime_Index0, weelTime_Index1, title, desc = "";
    TextView centerTextView, descTextView;
    DialogInterface.OnDismissListener dismissListener;

    public static SingleMenuDialogFragment newInstance() {
        SingleMenuDialogFragment f = new SingleMenuDialogFragment();
        return f;
    }

    public static SingleMenuDialogFragment newInstance(int wheelnum) {
        SingleMenuDialogFragment f = new SingleMenuDialogFragment();
        f.wheelnum = wheelnum;
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the display width in pixels while keeping the height already in
        // the window attributes; it runs here because the dialog window exists by onStart.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        if (firstShow) {
            firstShow = false;
            // Setters called before onCreateDialog could only store the string, because
            // multiWheelView was still null, so the stored values are pushed to the wheels now.
            setWeelTime_Index0(weelTime_Index0);
            setWeelTime_Index1(weelTime_Index1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built in code with a bottom style, no title, outside-touch cancel and zero
        // decor padding, then given the inflated layout at the end of this method.
        final Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
        view = View.inflate(getContext(), R.layout.single_list_menu_dialog_fragment, null);

        multiWheelView = view.findViewById(R.id.multiWheelView);
        if (multiWheelView != null) {
            multiWheelView.addChangingListener(new MultiWheelView.OnMultiWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue, int index) {
                    // Only this class's adapter carries MenuItem data; wheels fed any other
                    // adapter skip the text resize, the stored selection and the cascade.
                    if (wheel.getViewAdapter() instanceof AddressTextAdapter) {
                        AddressTextAdapter adapter = (AddressTextAdapter) wheel.getViewAdapter();
                        String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                        multiWheelView.setTextviewSize(currentText, adapter);
                        if (index == 0) {
                            // Stores the datasource of the new current item; only wheels 0 and 1
                            // are tracked, so deeper wheels update nothing here.
                            weelTime_Index0 = (String) adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        } else if (index == 1) {
                            weelTime_Index1 = (String) adapter.getItem(wheel.getCurrentItem()).getDatasource();
                        }
                        MultiListMenu.MenuItem menuItem = adapter.getItem(wheel.getCurrentItem());
                        ArrayList<WheelView> wheelViews = multiWheelView.getWheelViews();
                        // Refill the next wheel with the children of the newly selected item
                        if (wheelViews != null && wheelViews.size() - 1 > index) {
                            // isChanging is true here, which tells the listener the call comes
                            // from user movement; a null return leaves the next wheel's old
                            // adapter in place.
                            ArrayList<MultiListMenu.MenuItem> menuItems = onItemSelectedListener.onItemSelected(menuItem, index + 1, true, multiWheelView);
                            if (menuItems != null) {
                                AddressTextAdapter adapterNext = new AddressTextAdapter(getContext(), menuItems, 0, maxsize, minsize);
                                // The adapter needs its own wheel so getItem can compare each row
                                // index with that wheel's current item when styling.
                                adapterNext.wheelView = multiWheelView.getWheelViews().get(index + 1);
                                multiWheelView.setWheelViewAdapter(index + 1, adapterNext);
                                multiWheelView.setWheelViewCurrentItem(index + 1, 0);
                            }
                        }
                    }
                    if (changingListener != null) {
                    }
                }

            });
            multiWheelView.addScrollingListener(new MultiWheelView.OnMultiWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel, int index) {
                    if (scrollingListener != null) {
                    }
                }

                @Override
                public void onScrollingFinished(WheelView wheel, int index) {
                    if (wheel.getViewAdapter() instanceof AddressTextAdapter) {

                    }
                    if (scrollingListener != null) {
                    }
                }
            });
            // The wheel count is set after both listeners are added, and the visible row count is
            // set to 10.
            multiWheelView.setWheelViewNum(wheelnum);
            multiWheelView.setWheelViewVisibleItems(-1, 10);
        }
        View dismissLayout = view.findViewById(R.id.dismissLayout);
        if (dismissLayout != null) {
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleMenuDialogFragment.this.dismiss();
                }
            });
        }
        // A title or description set before creation is shown now; setTitle and setDesc update the
        // views directly afterwards.
        centerTextView = view.findViewById(R.id.centerTextView);
        if (centerTextView != null) {
            centerTextView.setText(title);
        }
        descTextView = view.findViewById(R.id.descTextView);
        if (descTextView != null) {
            descTextView.setText(desc);
        }
        TextView rightTextView = view.findViewById(R.id.rightTextView);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog(Activity.RESULT_OK);
            }
        });
        // First data request: null item, layer 0, isChanging false. The returned list is ignored,
        // so wheel 0 gets filled only if the listener does it itself, for example by calling
        // addMoreMenuList with the passed wheel view.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(null, 0, false, multiWheelView);
        }
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the optional external listener gets the
        // same dialog.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Works before and after the view exists, because the field is also read when centerTextView
     * is created.
     */
    public void setTitle(String title) {
        this.title = title;
        if (centerTextView != null) {
            centerTextView.setText(title);
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
        if (descTextView != null) {
            descTextView.setText(this.desc);
        }
    }

    public MultiWheelView getMultiWheelView() {
        return multiWheelView;
    }

    public String getWeelTime_Index0() {
        return weelTime_Index0;
    }

    /**
     * Scans wheel 0's adapter in order and returns the first item whose datasource equals the
     * stored string. It returns null when the wheel view or adapter is missing or nothing matches.
     */
    public MultiListMenu.MenuItem getWeelTime_Index0_item() {
        if (multiWheelView != null) {
            int index = 0;
            AddressTextAdapter aa = (AddressTextAdapter) multiWheelView.getWheelViewAdapter(index);
            if (aa != null) {
                int count = aa.getItemsCount();
                for (int i = 0; i < count; i++) {
                    if (aa.getItem(i).getDatasource().equals(weelTime_Index0)) {
                        return aa.getItem(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the value even when nothing matches, so getWeelTime_Index0 can differ from the wheel.
     * Example: datasources "a","b","c" and input "b" make item 1 current; input "z" leaves the
     * wheel where it was.
     */
    public void setWeelTime_Index0(String weelTime_Index0) {
        this.weelTime_Index0 = weelTime_Index0;
        if (multiWheelView != null) {
            int index = 0;
            AddressTextAdapter aa = (AddressTextAdapter) multiWheelView.getWheelViewAdapter(index);
            if (aa != null) {
                int count = aa.getItemsCount();
                for (int i = 0; i < count; i++) {
                    if (aa.getItem(i).getDatasource().equals(weelTime_Index0)) {
                        multiWheelView.setWheelViewCurrentItem(index, i);
                        return;
                    }
                }
            }
        }
    }

    public String getWeelTime_Index1() {
        return weelTime_Index1;
    }

    /**
     * Same search as getWeelTime_Index0_item, run over wheel 1 against the stored wheel-1 string.
     */
    public MultiListMenu.MenuItem getWeelTime_Index1_item() {
        if (multiWheelView != null) {
            int index = 1;
            AddressTextAdapter aa = (AddressTextAdapter) multiWheelView.getWheelViewAdapter(index);
            if (aa != null) {
                int count = aa.getItemsCount();
                for (int i = 0; i < count; i++) {
                    if (aa.getItem(i).getDatasource().equals(weelTime_Index1)) {
                        return aa.getItem(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mirrors setWeelTime_Index0 for wheel 1; onStart calls it after the wheel-0 setter, once
     * wheel 1 may have been refilled by the cascade.
     */
    public void setWeelTime_Index1(String weelTime_Index1) {
        this.weelTime_Index1 = weelTime_Index1;
        if (multiWheelView != null) {
            int index = 1;
            AddressTextAdapter aa = (AddressTextAdapter) multiWheelView.getWheelViewAdapter(index);
            if (aa != null) {
                int count = aa.getItemsCount();
                for (int i = 0; i < count; i++) {
                    if (aa.getItem(i).getDatasource().equals(weelTime_Index1)) {
                        multiWheelView.setWheelViewCurrentItem(index, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * RESULT_OK reports confirmation as a listener call with layer 100 and null item and wheel
     * view before dismissing; any other code only dismisses.
     */
    public void finishDialog(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            onItemSelectedListener.onItemSelected(null, 100, false, null);
        }
        this.dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The listener receives the parent item and the layer to fill. A non-null returned list
     * becomes that layer's items when the call comes from the change listener or from
     * addMoreMenuList.
     */
    public interface OnItemSelectedListener {
        ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem item, int layer, boolean isChanging, MultiWheelView multiWheelView);
    }

    /**
     * Fills wheel layer with menus and selects its first row. If another wheel follows and menus
     * is not empty, it asks the listener for that first row's children and fills layer+1. It
     * cascades only one level: with three wheels and layer 0, wheels 0 and 1 are filled and wheel
     * 2 is left unchanged. The layer must be below the wheel count, because it indexes
     * getWheelViews().
     */
    public void addMoreMenuList(ArrayList<MultiListMenu.MenuItem> menus, int layer, MultiWheelView multiWheelView) {
        if (multiWheelView != null && menus != null) {
            AddressTextAdapter adapterNext = new AddressTextAdapter(getContext(), menus, 0, maxsize, minsize);
            adapterNext.wheelView = multiWheelView.getWheelViews().get(layer);
            multiWheelView.setWheelViewAdapter(layer, adapterNext);
            multiWheelView.setWheelViewCurrentItem(layer, 0);
            if (layer < multiWheelView.getWheelViews().size() - 1 && menus.size() > 0) {
                MultiListMenu.MenuItem menuItem = menus.get(0);
                ArrayList<MultiListMenu.MenuItem> menus2 = onItemSelectedListener.onItemSelected(menuItem, layer + 1, false, multiWheelView);
                if (menus2 != null) {
                    AddressTextAdapter adapterNext2 = new AddressTextAdapter(getContext(), menus2, 0, maxsize, minsize);
                    adapterNext2.wheelView = multiWheelView.getWheelViews().get(layer + 1);
                    multiWheelView.setWheelViewAdapter(layer + 1, adapterNext2);
                    multiWheelView.setWheelViewCurrentItem(layer + 1, 0);
                }
            }
        }
    }

    /**
     * Adapts a list of MenuItem to a wheel. Row text comes from each item's title, and the item
     * itself is exposed for its datasource.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        public ArrayList<MultiListMenu.MenuItem> list;
        public WheelView wheelView = null;

        protected AddressTextAdapter(Context context, ArrayList<MultiListMenu.MenuItem> list, int currentItem, int maxsize, int minsize) {
            // Rows use item_single_addr_select, and the base adapter writes the item text into its
            // tempValue view.
            super(context, R.layout.item_single_addr_select, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = view.findViewById(R.id.tempValue);
            if (textView != null) {
                // The current row is drawn at 21 in the red-dot color and every other row at 18 in
                // the half-alpha black, so the selection stands out on each rebind.
                if (wheelView != null && wheelView.getCurrentItem() == index) {
                    textView.setTextSize(21);
                    textView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                } else {
                    textView.setTextSize(18);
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
            // An index out of range yields "" rather than an exception.
            return index >= 0 && list.size() > index ? list.get(index).getTitle() : "";
        }

        public MultiListMenu.MenuItem getItem(int index) {
            // Returns null for a null list or an index out of range, which the lookup loops never
            // pass because they stop at getItemsCount.
            return list != null && index >= 0 && list.size() > index ? list.get(index) : null;
        }
    }

    /**
     * These extra listeners are stored and, if the wheel view already exists, added to it beside
     * the dialog's own listeners.
     */
    private MultiWheelView.OnMultiWheelChangedListener changingListener;
    private MultiWheelView.OnMultiWheelScrollListener scrollingListener;
    private MultiWheelView.OnMultiWheelClickedListener clickingListener;

    /**
     * Adds to the wheel view only when onCreateDialog has already run; before that, the listener
     * is just kept in the field.
     */
    public void setChangingListener(MultiWheelView.OnMultiWheelChangedListener changingListener) {
        this.changingListener = changingListener;
        if (multiWheelView != null) {
            multiWheelView.addChangingListener(this.changingListener);
        }
    }

    public void setScrollingListener(MultiWheelView.OnMultiWheelScrollListener scrollingListener) {
        this.scrollingListener = scrollingListener;
        if (multiWheelView != null) {
            multiWheelView.addScrollingListener(this.scrollingListener);
        }
    }

    public void setClickingListener(MultiWheelView.OnMultiWheelClickedListener clickingListener) {
        this.clickingListener = clickingListener;
        if (multiWheelView != null) {
            multiWheelView.addClickingListener(this.clickingListener);
        }
    }
}
