/*
 * Builds a full-width order-confirmation dialog anchored to the bottom of the screen, where the
 * user picks delivery or self-pickup, optionally a pickup location, and a remark, then hands the
 * choice back through OnItemSelectedListener. All of the setup happens in onCreateDialog. That
 * step asks the listener for a GetOrgSaleLocationRsp to fill the fee text and up to four pickup
 * radio buttons, so a listener set after creation is only used on commit. The last submitted
 * remark is stored under a shared key through ShareDataHelper and offered again next time as a
 * tappable suggestion.
 */
package app.module.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.GetOrgSaleLocationRsp;
import com.elbebex.server.common.model.TDoorLocation;

import java.util.ArrayList;
import java.util.List;

import net.valteren.dbafinal.helper.ShareDataHelper;

public class HptCommitDialogFragment extends DialogFragment {
    DialogInterface.OnDismissListener dismissListener;
    View view;

    TextView sendCheck;
    TextView selfgetCheck;
    View sendLayout;
    View selfgetLayout;
    TextView payfeeTextView;
    TextView notpayfeeTextView;
    View selfgetLayoutRow1;
    View selfgetLayoutRow2;
    View noselfgetView;
    EditText remarkEditText;
    TextView remarkCacheView;

    String title;
    boolean firstShow = true;

    /**
     * The owner's connect address from MemData, shown as the text of radioButton; it stays empty
     * when MemData has no owner.
     */
    String cAddress = "";
    /**
     * Names of the pickup locations from the listener's response, in list order; title i is shown
     * on mList button i.
     */
    ArrayList<String> selfTypeTitles = new ArrayList<>();
    /**
     * The four pickup RadioButtons in the order radioButton0 to radioButton3; the position
     * reported on commit is an index into this list.
     */
    ArrayList<RadioButton> mList = new ArrayList<>();

    public static HptCommitDialogFragment newInstance() {
        HptCommitDialogFragment f = new HptCommitDialogFragment();
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This runs on every start, so the window spans the display's pixel width each time it
        // becomes visible, while its height keeps the window's current value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        if (firstShow) {
            firstShow = false;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The decor padding is cleared so that the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
        view = View.inflate(getContext(), Res.layout.hpt_commit_dialog_fragment, null);

        sendCheck = this.view.findViewById(Res.id.sendCheck);
        selfgetCheck = this.view.findViewById(Res.id.selfgetCheck);
        sendLayout = this.view.findViewById(Res.id.sendLayout);
        payfeeTextView = this.view.findViewById(Res.id.payfeeTextView);
        notpayfeeTextView = this.view.findViewById(Res.id.notpayfeeTextView);
        selfgetLayout = this.view.findViewById(Res.id.selfgetLayout);
        selfgetLayoutRow1 = this.view.findViewById(Res.id.selfgetLayoutRow1);
        selfgetLayoutRow2 = this.view.findViewById(Res.id.selfgetLayoutRow2);
        noselfgetView = this.view.findViewById(Res.id.noselfgetView);

        // The two click listeners form an exclusive toggle. Their selected state is what the
        // commit handler reads later to choose between delivery and pickup.
        sendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCheck.setSelected(true);
                sendCheck.setBackgroundResource(Res.drawable.bg_bar_green_bord_gray);
                sendCheck.setTextColor(getResources().getColor(Res.color.bar_green));
                selfgetCheck.setBackgroundResource(Res.drawable.bg_bar_bord_gray);
                selfgetCheck.setTextColor(getResources().getColor(Res.color.black_more_half_alpha));
                selfgetCheck.setSelected(false);
                sendLayout.setVisibility(View.VISIBLE);
                selfgetLayout.setVisibility(View.GONE);
            }
        });
        selfgetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCheck.setSelected(false);
                selfgetCheck.setSelected(true);
                sendCheck.setBackgroundResource(Res.drawable.bg_bar_bord_gray);
                sendCheck.setTextColor(getResources().getColor(Res.color.black_more_half_alpha));
                selfgetCheck.setBackgroundResource(Res.drawable.bg_bar_green_bord_gray);
                selfgetCheck.setTextColor(getResources().getColor(Res.color.bar_green));
                sendLayout.setVisibility(View.GONE);
                selfgetLayout.setVisibility(View.VISIBLE);
            }
        });
        // Delivery becomes the default mode, so exactly one of the two toggles is selected before
        // the user touches anything.
        sendCheck.performClick();

        RadioButton radioButton;
        // The list is cleared first so that a second run of onCreateDialog on the same instance
        // does not append duplicate buttons.
        mList.clear();
        radioButton = this.view.findViewById(Res.id.radioButton0);
        mList.add(radioButton);
        radioButton = this.view.findViewById(Res.id.radioButton1);
        mList.add(radioButton);
        radioButton = this.view.findViewById(Res.id.radioButton2);
        mList.add(radioButton);
        radioButton = this.view.findViewById(Res.id.radioButton3);
        mList.add(radioButton);

        remarkEditText = this.view.findViewById(Res.id.remarkEditText);

        if (MemData.getInstance().getTblOwner() != null) {
            cAddress = MemData.getInstance().getTblOwner().getcAddressConnect(false);
        }

        remarkCacheView = this.view.findViewById(Res.id.remarkCacheView);
        // The suggestion stays hidden unless a non-empty cached remark exists.
        remarkCacheView.setVisibility(View.GONE);
        Object obj = null;
        obj = ShareDataHelper.getObject("remarkCacheView_1");
        // The emptiness check hides the suggestion when the last commit stored an empty remark.
        if (obj != null && !TextUtils.isEmpty(String.valueOf(obj))) {
            remarkCacheView.setText(String.valueOf(obj));
            remarkCacheView.setVisibility(View.VISIBLE);
            // Tapping the suggestion replaces whatever is in the remark field with the cached
            // text.
            remarkCacheView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remark = remarkCacheView.getText().toString();
                    remarkEditText.setText(remark);
                }
            });
        }

        RadioButton radioButton1 = this.view.findViewById(Res.id.radioButton);
        radioButton1.setText(cAddress);
        GetOrgSaleLocationRsp rsp = null;
        selfTypeTitles.clear();
        // Without a listener, rsp stays null. In that case no fee text is set, no locations are
        // listed, and isfreedelivery stays empty, so the free-delivery hint is hidden.
        if (onItemSelectedListener != null) {
            rsp = onItemSelectedListener.orgSaleLocationRsp();
        }
        String isfreedelivery = "";
        if (rsp != null) {
            if (rsp.getcDeliveryfee() != null) {
                // For example, a fee of 5 is shown as "¥5.00".
                payfeeTextView.setText("¥" + String.format("%.2f", rsp.getcDeliveryfee().floatValue()));
            }
            List<TDoorLocation> list = rsp.getList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TDoorLocation location = list.get(i);
                    selfTypeTitles.add(location.getcName());
                }
            }

            // The response's flag takes priority; the owner's flag is used only when the response
            // gives null.
            isfreedelivery = rsp.getcIsfreedelivery();
            if (MemData.getInstance().getTblOwner() != null && isfreedelivery == null)
                isfreedelivery = MemData.getInstance().getTblOwner().getIsfreedelivery();
        }
        notpayfeeTextView.setVisibility(View.GONE);
        // Only "1", compared without case, marks free delivery; a null value compares false.
        if ("1".equalsIgnoreCase(isfreedelivery)) {
            notpayfeeTextView.setVisibility(View.VISIBLE);
        }
        if (notpayfeeTextView.getVisibility() == View.VISIBLE) {
            // setFlags replaces every paint flag with strike-through, which is why anti-aliasing
            // is switched back on in the next step.
            payfeeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            payfeeTextView.getPaint().setAntiAlias(true);
        }
        // The number of titles decides what is visible. With 1 title, row 2 and button 1 are
        // hidden; with 2, row 2 is hidden; with 3, button 3 is hidden; with 4 or more, all four
        // buttons show.
        if (selfTypeTitles.size() > 0) {
            selfgetLayoutRow1.setVisibility(View.VISIBLE);
            selfgetLayoutRow2.setVisibility(View.VISIBLE);
            for (int i = 0; i < selfTypeTitles.size(); i++) {
                String title = selfTypeTitles.get(i);
                // Titles beyond the fourth have no button and are dropped.
                if (mList.size() > i) {
                    RadioButton rb = mList.get(i);
                    rb.setText(title);
                    if (i == 0) {
                        // The first location starts checked, so a pickup commit finds a position
                        // without any tap.
                        rb.setChecked(true);
                    }
                    // Single choice is enforced by hand: when a button becomes checked, every
                    // other checked button is unchecked. Each uncheck fires this listener again
                    // with isChecked false, which changes nothing.
                    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            for (int i = 0; i < mList.size(); i++) {
                                RadioButton rb = mList.get(i);
                                if (rb.isChecked() && rb != buttonView) {
                                    if (isChecked) {
                                        rb.setChecked(false);
                                    }
                                }
                            }
                        }
                    });
                }
            }
            if (selfTypeTitles.size() <= 2) {
                selfgetLayoutRow2.setVisibility(View.GONE);
            }
            if (selfTypeTitles.size() == 1) {
                mList.get(1).setVisibility(View.GONE);
            }
            if (selfTypeTitles.size() == 3) {
                mList.get(3).setVisibility(View.GONE);
            }
        } else {
            // When there are no locations, both rows are hidden and the placeholder is shown. A
            // pickup commit then keeps type 0 and is rejected below.
            selfgetLayoutRow1.setVisibility(View.GONE);
            selfgetLayoutRow2.setVisibility(View.GONE);
            noselfgetView.setVisibility(View.VISIBLE);
        }
        View dismissLayout = this.view.findViewById(Res.id.dismissLayout);
        // The layout may lack dismissLayout, so it is looked up with a null check.
        if (dismissLayout != null) {
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        View commitView = this.view.findViewById(Res.id.commitView);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commit does nothing without a listener, and it never dismisses the dialog
                // itself.
                if (onItemSelectedListener != null) {
                    // type 0 means delivery and type 1 means pickup. position stays -1 unless a
                    // checked button is found; for example, pickup with the second location
                    // checked gives type 1 and position 1.
                    int type = 0;
                    int position = -1;
                    if (selfgetCheck.isSelected()) {
                        if (selfTypeTitles.size() > 0) {
                            type = 1;
                            for (int i = 0; i < mList.size(); i++) {
                                RadioButton rb = mList.get(i);
                                if (rb.isChecked()) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                    }
                    String remark;
                    if (remarkEditText != null) {
                        remark = remarkEditText.getText().toString();
                    } else {
                        remark = "";
                    }
                    // Pickup with no locations leaves type at 0. A short toast is shown and
                    // nothing is submitted or cached.
                    if (selfgetCheck.isSelected() && type == 0) {
                        Toast.makeText(getActivity(), "请选择配送地址", Toast.LENGTH_SHORT).show();
                    } else {
                        if (remark == null) {
                            remark = "";
                        }
                        // The remark is cached before the callback, even when it is empty, and it
                        // becomes the suggestion the next time the dialog is created.
                        ShareDataHelper.setObject("remarkCacheView_1", remark);
                        onItemSelectedListener.onItemSelected(type, position, remark);
                    }
                }
            }
        });
        dialog.setContentView(this.view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The optional external listener is notified after the framework's own dismiss handling.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the title and also updates centerTextView when that view is set.
     */
    public void setTitle(String title) {
        this.title = title;
        if (this.centerTextView != null) {
            this.centerTextView.setText(title);
        }
    }

    /**
     * The result code is not used; the call only dismisses the dialog.
     */
    public void finishDialog(int resultcode) {
        dismiss();
    }

    TextView centerTextView;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    OnItemSelectedListener onItemSelectedListener;

    /**
     * onItemSelectedListener receives type (0 delivery, 1 pickup), a pickup button index or -1,
     * and a remark that is never null. orgSaleLocationRsp is called once per onCreateDialog to
     * supply the fee, the free-delivery flag and the locations, and it may return null.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int type, int position, String remark);

        GetOrgSaleLocationRsp orgSaleLocationRsp();
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
