/*
 * Shows a full-width dialog anchored to the bottom of the screen, in which the user picks one item
 * per level from a row of cascading wheels. The caller's MultiListMenu.OnItemSelectedListener
 * supplies every level's data: when a wheel changes or stops scrolling, its selected MenuItem and
 * the next level index go to that listener, and the returned list becomes the next wheel's adapter
 * with its first entry selected. addMoreMenuList fills a level directly and cascades one level
 * further. Confirming through the right-hand text view reports the last wheel's item to the same
 * listener, then the item of every wheel to OnItemsSelectedListener, and dismisses. The number of
 * wheels comes from the "num" argument and defaults to three.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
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

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;
import com.dorrolix.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.dorrolix.pickaddress.wheel.widget.views.WheelView;

import java.util.ArrayList;

public class MultiLDMenuDialogFragment extends DialogFragment {
    /**
     * Content view inflated in onCreateDialog; it is null until then.
     */
    View view;
    TextView centerTextView;
    /**
     * Kept in a field so that a title set before the dialog is built is still applied when
     * centerTextView is found in onCreateDialog.
     */
    String title;
    DialogInterface.OnDismissListener dismissListener;
    MultiListMenu multiListMenu;
    MultiWheelView multiWheelView;
    private OnItemsSelectedListener onItemsSelectedListener;
    /**
     * Data source for every wheel level; the wheel callbacks, finishDialog and addMoreMenuList
     * call it directly, so it must be set before the wheels are filled or moved.
     */
    private MultiListMenu.OnItemSelectedListener onItemSelectedListener;
    private MultiWheelView.OnMultiWheelChangedListener changingListener;
    private MultiWheelView.OnMultiWheelScrollListener scrollingListener;
    private MultiWheelView.OnMultiWheelClickedListener clickingListener;
    /**
     * maxsize and minsize are passed unchanged as the last two constructor arguments of every
     * AddressTextAdapter built here.
     */
    private int maxsize = 19;
    private int minsize = 14;

    /**
     * Sets no arguments bundle, so onCreateDialog falls back to three wheels.
     */
    public static MultiLDMenuDialogFragment newInstance() {
        MultiLDMenuDialogFragment f = new MultiLDMenuDialogFragment();
        return f;
    }


    /**
     * Stores the wheel count under "num", which onCreateDialog reads.
     */
    public static MultiLDMenuDialogFragment newInstance(int num) {
        MultiLDMenuDialogFragment f = new MultiLDMenuDialogFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }
    /**
     * Runs after onCreateDialog, so getDialog() returns the built dialog; its width is set to the
     * display's full pixel width and the height already in the window attributes is kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the bottom_dialog style; the window attributes below anchor it to the bottom
        // edge.
        final Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // 获取Dialog布局
        final Window window = dialog.getWindow();
        // 设置Dialog布局从底部弹出
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero decor padding lets the content reach both screen edges, together with the
        // MATCH_PARENT width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置Dialog布局
        window.setAttributes(wlp);
        view = View.inflate(getContext(), R.layout.multi_sdb_list_menu_dialog_fragment, null);

        //listview 是否显示的问题
        multiListMenu = (MultiListMenu) view.findViewById(R.id.multiListMenu);
        // The list menu is inflated but hidden and the wheels are the visible picker; it still
        // receives the listener here and data through addMoreMenuList.
        multiListMenu.setVisibility(View.GONE);
        multiWheelView = (MultiWheelView) view.findViewById(R.id.multiWheelView);

        if(null != onItemSelectedListener && null != multiListMenu){
            multiListMenu.setListener(onItemSelectedListener);
        }
        if (null != multiWheelView){
            //滑动组件改变事件
            multiWheelView.addChangingListener(new MultiWheelView.OnMultiWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue, int index) {
                    // A wheel whose adapter has not been set yet fails this instanceof check,
                    // since null is never an instance, so it is ignored.
                    if (wheel.getViewAdapter() instanceof AddressTextAdapter){
                        AddressTextAdapter adapter = (AddressTextAdapter) wheel.getViewAdapter();
                        String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                        multiWheelView.setTextviewSize(currentText, adapter);
                        MultiListMenu.MenuItem menuItem = adapter.getItem(wheel.getCurrentItem());
                        ArrayList<WheelView> wheelViews = multiWheelView.getWheelViews();
                        // True only when a wheel follows this one: with three wheels, a change on
                        // index 1 refills index 2, and a change on index 2 refills nothing.
                        if (null != wheelViews && (wheelViews.size() - 1) > index){
                            // inRoll is true here while the wheel is changing and false from
                            // onScrollingFinished, so the listener can tell the two cases apart.
                            ArrayList<MultiListMenu.MenuItem> menuItems = onItemSelectedListener.onItemSelected(menuItem, index + 1, true);
                            if (menuItems != null){
                                AddressTextAdapter adapterNext = new AddressTextAdapter(getContext(), menuItems, 0, maxsize, minsize);
                                // Gives the adapter its wheel so getItem can find the current item
                                // and measure against the wheel's width.
                                adapterNext.wheelView = multiWheelView.getWheelViews().get(index + 1);
                                multiWheelView.setWheelViewAdapter(index + 1, adapterNext);
                                // The next level starts on its first entry, since its old position
                                // may not exist in the new list.
                                multiWheelView.setWheelViewCurrentItem(index + 1, 0);
                            }
                        }
                    }
                    if (changingListener != null){
                        //没处理
                    }
                }
            });
            //滑动组件滑动事件
            multiWheelView.addScrollingListener(new MultiWheelView.OnMultiWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel, int index) {
                    if (scrollingListener != null){
                        //没处理
                    }
                }

                @Override
                public void onScrollingFinished(WheelView wheel, int index) {
                    // Same cascade as onChanged, but the listener is told inRoll is false because
                    // scrolling has stopped.
                    if (wheel.getViewAdapter() instanceof AddressTextAdapter){
                        AddressTextAdapter adapter = (AddressTextAdapter) wheel.getViewAdapter();
                        String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                        multiWheelView.setTextviewSize(currentText, adapter);
                        MultiListMenu.MenuItem menuItem = adapter.getItem(wheel.getCurrentItem());
                        ArrayList<WheelView> wheelViews = multiWheelView.getWheelViews();
                        if (null != wheelViews && (wheelViews.size() - 1) > index){
                            ArrayList<MultiListMenu.MenuItem> menuItems = onItemSelectedListener.onItemSelected(menuItem, index + 1, false);
                            if (menuItems != null){
                                AddressTextAdapter adapterNext = new AddressTextAdapter(getContext(), menuItems, 0, maxsize, minsize);
                                adapterNext.wheelView = multiWheelView.getWheelViews().get(index + 1);
                                multiWheelView.setWheelViewAdapter(index + 1, adapterNext);
                                multiWheelView.setWheelViewCurrentItem(index + 1, 0);
                            }
                        }
                    }
                    if (scrollingListener != null){
                        //没处理
                    }
                }
            });
            //滑动组件点击事件
            multiWheelView.addClickingListener(new MultiWheelView.OnMultiWheelClickedListener() {
                @Override
                public void onItemClicked(WheelView wheel, int itemIndex, int index) {
                    if (clickingListener != null){
                        //没处理
                    }
                }
            });

            int wheelViewNum = 3;
            Bundle argument = getArguments();
            if (null != argument){
                // A bundle without "num" also yields three.
                wheelViewNum = argument.getInt("num", 3);
            }
            multiWheelView.setWheelViewNum(wheelViewNum);
            multiWheelView.setWheelViewVisibleItems(-1, 7);
            centerTextView = (TextView) view.findViewById(R.id.centerTextView);
            if (null != centerTextView){
                centerTextView.setText(title);
            }
            // Tapping this area closes the dialog without reporting any selection.
            View dismissLayout = view.findViewById(R.id.dismissLayout);
            if (null != dismissLayout){
                dismissLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            final TextView rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the current selection before closing; see finishDialog.
                    finishDialog(Activity.RESULT_OK);
                }
            });
        }
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener){
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Works before or after the dialog is built: the field is read in onCreateDialog and the view
     * is updated directly if it already exists.
     */
    public void setTitle(String text){
        this.title = text;
        if (null != centerTextView){
            centerTextView.setText(title);
        }
    }

    /**
     * Only RESULT_OK reports the selection; any other code just dismisses.
     */
    public void finishDialog(int resultCode){
        if (Activity.RESULT_OK == resultCode){
            ArrayList<WheelView> wheelViews = multiWheelView.getWheelViews();
            if (null != wheelViews && wheelViews.size() > 0){
                // With three wheels lastIndex is 2, so the listener below is called with layer 3,
                // one past the last wheel, as the final choice; its returned list is not used.
                int lastIndex = wheelViews.size() - 1;
                WheelView wheel = wheelViews.get(lastIndex);
                AddressTextAdapter adapter = (AddressTextAdapter) wheel.getViewAdapter();
                MultiListMenu.MenuItem menuItem = null;
                if (adapter != null){
                    menuItem = adapter.getItem(wheel.getCurrentItem());
                }
                if (menuItem != null){
                    onItemSelectedListener.onItemSelected(menuItem, lastIndex + 1, false);
                }

                if (null != onItemsSelectedListener){
                    ArrayList<MultiListMenu.MenuItem> items = new ArrayList<>();
                    // Items are collected in wheel order; a wheel without an adapter adds nothing,
                    // so the list can be shorter than the wheel count, and an out-of-range
                    // position adds null.
                    for (int i = 0; i < wheelViews.size(); i ++){
                        WheelView wheelTemp = wheelViews.get(i);
                        AddressTextAdapter adapterT = (AddressTextAdapter) wheelTemp.getViewAdapter();
                        if (adapterT != null){
                            MultiListMenu.MenuItem menuItemT = adapterT.getItem(wheelTemp.getCurrentItem());
                            items.add(menuItemT);
                        }
                    }
                    onItemsSelectedListener.onItemSelected(items);
                }
            }
        }
        // Reached for every result code, so the dialog always closes.
        dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * If the list menu already exists it gets the listener now; otherwise onCreateDialog passes it
     * on.
     */
    public void setOnItemSelectedListener(MultiListMenu.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        if (null != multiListMenu){
            multiListMenu.setListener(onItemSelectedListener);
        }
    }

    public void setOnItemsSelectedListener(OnItemsSelectedListener onItemsSelectedListener) {
        this.onItemsSelectedListener = onItemsSelectedListener;
    }

    /**
     * Receives one MenuItem per wheel, in wheel order, when the selection is confirmed.
     */
    public interface OnItemsSelectedListener{
        void onItemSelected(ArrayList<MultiListMenu.MenuItem> items);
    }

    /**
     * Fills wheel layer with menus and selects its first entry; if a deeper wheel exists and menus
     * is not empty, it asks the listener for the children of that first entry and fills layer + 1,
     * but never goes on to layer + 2. Before onCreateDialog both views are null and nothing
     * happens; layer must be below the wheel count.
     */
    public void addMoreMenuList(ArrayList<MultiListMenu.MenuItem> menus, int layer){
        if (null != multiListMenu){
            multiListMenu.addMoreMenuList(menus, layer);
        }
        if (null != multiWheelView && menus != null){
            AddressTextAdapter adapterNext = new AddressTextAdapter(getContext(), menus, 0, maxsize, minsize);
            adapterNext.wheelView = multiWheelView.getWheelViews().get(layer);
            multiWheelView.setWheelViewAdapter(layer, adapterNext);
            multiWheelView.setWheelViewCurrentItem(layer, 0);
            if (layer < multiWheelView.getWheelViews().size() - 1 && menus.size() > 0){
                MultiListMenu.MenuItem menuItem = menus.get(0);
                ArrayList<MultiListMenu.MenuItem> menus2 = onItemSelectedListener.onItemSelected( menuItem, layer + 1, false);
                if (menus2 != null){
                    AddressTextAdapter adapterNext2 = new AddressTextAdapter(getContext(), menus2, 0, maxsize, minsize);
                    adapterNext2.wheelView = multiWheelView.getWheelViews().get(layer + 1);
                    multiWheelView.setWheelViewAdapter(layer + 1, adapterNext2);
                    multiWheelView.setWheelViewCurrentItem(layer + 1, 0);
                }
            }
        }
    }

    /**
     * Adds the listener to the wheel view only if it already exists; before onCreateDialog it is
     * only kept in the field. The three setters below follow the same rule.
     */
    public void setChangingListener(MultiWheelView.OnMultiWheelChangedListener listener) {
        this.changingListener = listener;
        if (null != multiWheelView){
            multiWheelView.addChangingListener(listener);
        }
    }

    public void setScrollingListener(MultiWheelView.OnMultiWheelScrollListener listener) {
        this.scrollingListener = listener;
        if (null != multiWheelView){
            multiWheelView.addScrollingListener(listener);
        }
    }

    public void setClickingListener(MultiWheelView.OnMultiWheelClickedListener listener) {
        this.clickingListener = listener;
        if (null != multiWheelView){
            multiWheelView.addClickingListener(listener);
        }
    }

    /**
     * Shows MenuItem titles in a wheel; the row at the wheel's current position gets the highlight
     * color and text shrunk from 19sp to fit, the others a half-transparent black and text shrunk
     * from 18sp.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<MultiListMenu.MenuItem> list;
        public WheelView wheelView = null;

        protected AddressTextAdapter(Context context, ArrayList<MultiListMenu.MenuItem> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            // The title text goes into the tempValue view of each item_birth_year row.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tempValue);
            if (textView != null){
                if (wheelView != null && wheelView.getCurrentItem() == index){
                    String s = textView.getText().toString();
                    // Rows are fitted to the wheel width less 20 pixels; before layout the width
                    // is 0, so this is negative and refitText leaves the size unchanged.
                    int i = wheelView.getWidth() - 20;
                    int sp2px = AppContext.sp2px(19.0F);
                    refitText(s, i, textView, sp2px, AppContext.sp2px(11.0F));
                    textView.setTextColor(MultiLDMenuDialogFragment.this.getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                }else{
                    // Set first so rows still get 18sp when no wheel is attached or the fit is
                    // skipped.
                    textView.setTextSize(18);
                    if (wheelView != null){
                        String s = textView.getText().toString();
                        int i = wheelView.getWidth() - 20;
                        int sp2px = AppContext.sp2px(18.0F);
                        refitText(s, i, textView, sp2px, AppContext.sp2px(11.0F));
                    }
                    textView.setTextColor(MultiLDMenuDialogFragment.this.getResources().getColor(R.color.black_more_half_alpha));
                }
            }
            return view;
        }
        /*自动适应文本**/
        private synchronized void refitText(String text, int textWidth, TextView textView, int max, int min) {
            if (textWidth > 0) {
                int availableWidth = textWidth - textView.getPaddingLeft()
                        - textView.getPaddingRight();
                float trySize = max;
                Paint testPaint = new Paint();
                // A copy of the view's paint keeps its typeface and style for measuring without
                // changing the view itself.
                testPaint.set(textView.getPaint());
                testPaint.setTextSize(trySize);
                while (trySize > min) {
                    float width = testPaint.measureText(text);
                    if (width > availableWidth) {
                        trySize -= 1;
                        // Stops at min even if the text is still too wide, so text is never set
                        // below the lower bound.
                        if (trySize <= min) {
                            trySize = min;
                            break;
                        }
                        testPaint.setTextSize(trySize);
                    } else
                        break;
                }
                // With scaledDensity 3, a 40px result becomes 13sp, since the cast drops the
                // fraction of 13.33.
                int spSize = px2sp(trySize);
                textView.setTextSize(spSize);
            }
        }
        public  int px2sp(float pxValue) {
            float fontScale = AppContext.getInstance().getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / fontScale);
        }
        @Override
        public int getItemsCount() {
            // A null list counts as zero items.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Out-of-range indexes show an empty string.
            return index >= 0 && list.size() > index ? list.get(index).getTitle() : "";
        }
        /**
         * Returns null for a null list or an out-of-range index, which callers check before using
         * the item.
         */
        public MultiListMenu.MenuItem getItem(int index){
            return list != null && index >= 0 && list.size() > index ? list.get(index) : null;
        }
    }
}
