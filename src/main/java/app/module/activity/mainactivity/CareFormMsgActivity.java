/*
 * Shows one care plan (TDoorFamilyPlan) and, when launched with the editable extra set, lets the
 * user change its weekdays, attention categories, nickname and daily time range, then send the
 * change. The plan either arrives as a serialized intent extra or is fetched by id through
 * YzPhoneServer.getFamilyPlan; either way it lands in tDoorFamilyPlan and refreshView copies it
 * into the views. In read-only mode the bottom button opens another instance of this activity in
 * edit mode for a result, and a RESULT_OK answer triggers a refetch. In edit mode the button
 * validates the time range, asks for confirmation and calls commit, which builds a new plan from
 * the view state and posts it with updateFamilyPlan. End times shown as "24:00" are stored and
 * sent as "23:59", and converted back on display.
 */
package app.module.activity.mainactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.dialogfragment.MultiListMenu;
import app.module.dialogfragment.MultiMenuDialogFragment;

import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorDisease;
import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * State is shared between the view fields and a few plain fields: tDoorFamilyPlan is the plan
 * being shown, the three time strings hold "HH:mm" text picked in the dialogs, and commit reads
 * all of them when sending.
 */
public class CareFormMsgActivity extends BaseActivity {
    /**
     * Read once in onCreate; it decides which listeners are attached, the button label and what
     * the button does.
     */
    boolean editable = false;
    /**
     * The click handler ignores every view except the toolbar while this is empty, and
     * getFamilyPlan sends nothing without it.
     */
    String planid = "";
    /**
     * The same constants are used to put the extras (when this screen relaunches itself) and to
     * read them back, so both sides must keep the exact strings.
     */
    public static final String key_editable = "editable=";
    public static final String key_plan_data = "plan_data=";
    /**
     * Only read when no plan object was passed in the intent.
     */
    public static final String key_planid = "planid";

    /**
     * Replaced as a whole by each successful getFamilyPlan response; the attention toggles write
     * their result back into it, and commit copies id, attention and diseases from it.
     */
    TDoorFamilyPlan tDoorFamilyPlan = null;
    CommonToolBar commonToolBar;
    /**
     * Seven weekday items, Monday to Sunday in order; the selected state that commit sends lives
     * on the inner clickLayout views, not on these outer views.
     */
    View checkButton1, checkButton2, checkButton3, checkButton4, checkButton5, checkButton6, checkButton7;
    View clickLayout1, clickLayout2, clickLayout3, clickLayout4, clickLayout5, clickLayout6, clickLayout7;

    /**
     * Six attention categories whose order matches the codes "1" to "6" in the plan's
     * comma-separated attention string.
     */
    View sxcheckButton1, sxcheckButton2, sxcheckButton3, sxcheckButton4, sxcheckButton5, sxcheckButton6;
    View sxclickLayout1, sxclickLayout2, sxclickLayout3, sxclickLayout4, sxclickLayout5, sxclickLayout6;

    View button;
    TextView buttonTitle;

    TextView
            formNameTextView;
    TextView handringTextView;
    TextView timeLimitTextView;
    TextView formCostTextView;
    TextView discountTextView;
    TextView trueCostTextView;
    TextView houseTextView, userTextView,
            phoneTextView, ageTextView, emailTextView,
            effectableStartTimeTextView, effectableEndTimeTextView, endtimeTextView,
            formTimeLengthTextView, formCostModeTextView, beizhuTextView;
    /**
     * Tapping this row in edit mode opens the two-wheel time range dialog.
     */
    View effectableTimeLayout;
    TextView weixinTextView;

    ImageView arrowRightDownView;
    /**
     * Starts collapsed; tapping the arrow or the house text toggles it together with the arrow
     * icon.
     */
    View hiddenLayout;
    View rightArrowEffectableEndTime;
    View rightArrowEndtime;
    View spaceView;
    EditText nickNameEditText;

    @Override
    public Activity getActivity() {
        return CareFormMsgActivity.this;
    }

    @Override
    public void toastShow(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request codes that onActivityResult tells apart; requestCode_modify_msg is the one the
     * read-only button uses to open the edit screen.
     */
    public final static int requestCode_select_time_block = 0x001;
    public final static int requestCode_select_time_point = 0x002;
    public final static int requestCode_modify_msg = 0x003;


    /**
     * Views must all be found before the plan is read, because refreshView may run at once if a
     * plan object came with the intent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_care_form_msg);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // With the right part hidden, the left part is the only toolbar action the click handler
        // reacts to.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("套餐明细");

        checkButton1 = findViewById(R.id.checkButton1);
        checkButton2 = findViewById(R.id.checkButton2);
        checkButton3 = findViewById(R.id.checkButton3);
        checkButton4 = findViewById(R.id.checkButton4);
        checkButton5 = findViewById(R.id.checkButton5);
        checkButton6 = findViewById(R.id.checkButton6);
        checkButton7 = findViewById(R.id.checkButton7);
        ((TextView) checkButton1.findViewById(R.id.textView)).setText("周一");
        ((TextView) checkButton2.findViewById(R.id.textView)).setText("周二");
        ((TextView) checkButton3.findViewById(R.id.textView)).setText("周三");
        ((TextView) checkButton4.findViewById(R.id.textView)).setText("周四");
        ((TextView) checkButton5.findViewById(R.id.textView)).setText("周五");
        ((TextView) checkButton6.findViewById(R.id.textView)).setText("周六");
        ((TextView) checkButton7.findViewById(R.id.textView)).setText("周日");
        clickLayout1 = checkButton1.findViewById(R.id.clickLayout);
        clickLayout2 = checkButton2.findViewById(R.id.clickLayout);
        clickLayout3 = checkButton3.findViewById(R.id.clickLayout);
        clickLayout4 = checkButton4.findViewById(R.id.clickLayout);
        clickLayout5 = checkButton5.findViewById(R.id.clickLayout);
        clickLayout6 = checkButton6.findViewById(R.id.clickLayout);
        clickLayout7 = checkButton7.findViewById(R.id.clickLayout);
        sxcheckButton1 = findViewById(R.id.sxcheckButton1);
        sxcheckButton2 = findViewById(R.id.sxcheckButton2);
        sxcheckButton3 = findViewById(R.id.sxcheckButton3);
        sxcheckButton4 = findViewById(R.id.sxcheckButton4);
        sxcheckButton5 = findViewById(R.id.sxcheckButton5);
        sxcheckButton6 = findViewById(R.id.sxcheckButton6);
        sxclickLayout1 = sxcheckButton1.findViewById(R.id.clickLayout);
        sxclickLayout2 = sxcheckButton2.findViewById(R.id.clickLayout);
        sxclickLayout3 = sxcheckButton3.findViewById(R.id.clickLayout);
        sxclickLayout4 = sxcheckButton4.findViewById(R.id.clickLayout);
        sxclickLayout5 = sxcheckButton5.findViewById(R.id.clickLayout);
        sxclickLayout6 = sxcheckButton6.findViewById(R.id.clickLayout);
        ((TextView) (sxcheckButton1.findViewById(R.id.textView))).setText("老人");
        ((TextView) (sxcheckButton2.findViewById(R.id.textView))).setText("小孩");
        ((TextView) (sxcheckButton3.findViewById(R.id.textView))).setText("残疾人");
        ((TextView) (sxcheckButton4.findViewById(R.id.textView))).setText("无保户");
        ((TextView) (sxcheckButton5.findViewById(R.id.textView))).setText("孤寡");
        ((TextView) (sxcheckButton6.findViewById(R.id.textView))).setText("军烈属");

        button = findViewById(R.id.button);
        buttonTitle = (TextView) findViewById(R.id.buttonTitle);


        formNameTextView = (TextView) findViewById(R.id.formNameTextView);
        handringTextView = (TextView) findViewById(R.id.handringTextView);
        timeLimitTextView = (TextView) findViewById(R.id.timeLimitTextView);
        formCostTextView = (TextView) findViewById(R.id.formCostTextView);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        trueCostTextView = (TextView) findViewById(R.id.trueCostTextView);
        houseTextView = (TextView) findViewById(R.id.houseTextView);
        userTextView = (TextView) findViewById(R.id.userTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        ageTextView = (TextView) findViewById(R.id.ageTextView);
        emailTextView = (TextView) findViewById(R.id.emailTextView);
        effectableTimeLayout = findViewById(R.id.effectableTimeLayout);
        effectableStartTimeTextView = (TextView) findViewById(R.id.effectableStartTimeTextView);
        effectableEndTimeTextView = (TextView) findViewById(R.id.effectableEndTimeTextView);
        endtimeTextView = (TextView) findViewById(R.id.endtimeTextView);
        formTimeLengthTextView = (TextView) findViewById(R.id.formTimeLengthTextView);
        formCostModeTextView = (TextView) findViewById(R.id.formCostModeTextView);
        beizhuTextView = (TextView) findViewById(R.id.beizhuTextView);
        weixinTextView = (TextView) findViewById(R.id.weixinTextView);
        nickNameEditText = (EditText) findViewById(R.id.nickNameEditText);
        arrowRightDownView = (ImageView) findViewById(R.id.arrowRightDownView);
        hiddenLayout = findViewById(R.id.hiddenLayout);
        // Hidden by default so only the main plan fields show until the user expands it.
        hiddenLayout.setVisibility(View.GONE);

        arrowRightDownView.setOnClickListener(clickListener);
        houseTextView.setOnClickListener(clickListener);



        {
            // A plan object is present when the read-only screen opened this one for editing.
            Serializable obj = getIntent().getSerializableExtra(key_plan_data);
            if (obj != null) {
                tDoorFamilyPlan = (TDoorFamilyPlan) obj;
                planid = tDoorFamilyPlan.getId();
            }
        }
        // Drawing the passed plan right away fills the screen while the refetch below is still
        // running; without a plan object the id comes from the planid extra instead.
        if (tDoorFamilyPlan != null) {
            planid = tDoorFamilyPlan.getId();
            refreshView();
        } else {

            planid = getIntent().getStringExtra(key_planid);
        }

        editable = getIntent().getBooleanExtra(key_editable, false);

        // Always refetches, even when a plan was passed; its response replaces tDoorFamilyPlan and
        // redraws every field, so choices made before the response arrives are reset to the
        // server's values.
        getFamilyPlan();

        button.setOnClickListener(clickListener);
        // Shows a confirm label in edit mode and a modify-plan label in read-only mode, matching
        // the two branches of the button click.
        buttonTitle.setText(editable ? "确定" : "修改看护套餐");
        nickNameEditText.setEnabled(editable);
        rightArrowEffectableEndTime = findViewById(R.id.rightArrowEffectableEndTime);
        rightArrowEndtime = findViewById(R.id.rightArrowEndtime);
        spaceView = findViewById(R.id.spaceView);
        // The arrows and spacer hint that a row can be tapped, so they appear only in edit mode.
        rightArrowEffectableEndTime.setVisibility(editable ? View.VISIBLE : View.GONE);
        rightArrowEndtime.setVisibility(editable ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(editable ? View.VISIBLE : View.GONE);

        careFormJKMsgGridView.init(getRootLayout(), editable);
        // Listeners for days, attention items and times are attached only here, so in read-only
        // mode tapping them does nothing.
        if (editable) {
            effectableTimeLayout.setOnClickListener(clickListener);
            endtimeTextView.setOnClickListener(clickListener);
            clickLayout1.setOnClickListener(clickListener);
            clickLayout2.setOnClickListener(clickListener);
            clickLayout3.setOnClickListener(clickListener);
            clickLayout4.setOnClickListener(clickListener);
            clickLayout5.setOnClickListener(clickListener);
            clickLayout6.setOnClickListener(clickListener);
            clickLayout7.setOnClickListener(clickListener);
            sxclickLayout1.setOnClickListener(clickListener);
            sxclickLayout2.setOnClickListener(clickListener);
            sxclickLayout3.setOnClickListener(clickListener);
            sxclickLayout4.setOnClickListener(clickListener);
            sxclickLayout5.setOnClickListener(clickListener);
            sxclickLayout6.setOnClickListener(clickListener);

            // The nickname is centred while being typed and right-aligned again once focus leaves
            // it.
            nickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 监听焦点变化
                @SuppressLint("SetTextI18n")
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if (v instanceof EditText) {
                            EditText editText = (EditText) v;
                            if (hasFocus) {
                                editText.setGravity(Gravity.CENTER);
                            } else {

                                editText.setEnabled(false);
                                editText.setGravity(Gravity.CENTER_VERTICAL
                                        | Gravity.RIGHT);
                                editText.setEnabled(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Hiding the keyboard clears the nickname's focus, which fires the focus listener
            // above and restores the right alignment.
            setKeyboardListener(new OnKeyboardVisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    if (!visible) {
                        if (nickNameEditText != null)
                            nickNameEditText.clearFocus();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies results from picker screens and from the edit screen; results with any other code
     * than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == requestCode_select_time_block) {
            if (resultCode == Activity.RESULT_OK) {

                // The range picker returns both ends as "HH:mm" strings under "start" and "end".
                seffectableStartTime = data.getStringExtra("start");
                seffectableEndTime = data.getStringExtra("end");

                effectableStartTimeTextView.setText(seffectableStartTime);
                effectableEndTimeTextView.setText(seffectableEndTime);

                // Keeps the reminder time after the range end: a reminder at or before the end is
                // moved to one hour past it, a later one is left alone, and a missing one is
                // created the same way. Example: end "18:00" with reminder "17:00" gives "19:00";
                // reminder "20:00" stays; end "24:00" sets the reminder to "24:00".
                Date cEnd = null;
                Date cRemindtime = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    if (!TextUtils.isEmpty(seffectableEndTime)) {
                        cEnd = sdf.parse(seffectableEndTime);
                    }
                    if (!TextUtils.isEmpty(sendtime)) {
                        cRemindtime = sdf.parse(sendtime);
                    }
                    if (cRemindtime != null && cEnd != null) {

                        if (seffectableEndTime.equalsIgnoreCase("24:00")) {
                            sendtime = "24:00";
                        } else if (cRemindtime.getTime() > cEnd
                                .getTime()) {

                        } else
                            sendtime = TimeUtils.getDateString(cEnd.getTime()
                                    + 60 * 60 * 1000, "HH:mm");
                    } else if (cRemindtime == null) {

                        if (seffectableEndTime.equalsIgnoreCase("24:00")) {
                            sendtime = "24:00";
                        } else
                            sendtime = TimeUtils.getDateString(cEnd.getTime()
                                    + 60 * 60 * 1000, "HH:mm");
                    }

                    // Set inside the try, so a parse failure leaves the reminder text unchanged.
                    endtimeTextView.setText(sendtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (requestCode == requestCode_select_time_point) {
            if (resultCode == Activity.RESULT_OK) {

                // The single-point picker also returns its value under "start".
                sendtime = data.getStringExtra("start");
                endtimeTextView.setText(sendtime);
            }
        } else if (requestCode == requestCode_modify_msg) {
            // The edit screen finished with a successful save, so the plan is fetched again to
            // show the saved values.
            if (resultCode == Activity.RESULT_OK) {
                //刷新数据
                getFamilyPlan();
            }
        }
    }

    /**
     * Turns the attention string into item selection. Example: "1,3" selects items 1 and 3; a
     * value without a comma such as "4" selects item 4; an empty string, or any list containing
     * "0" such as "0,2", clears all six.
     */
    public void resetAttentionMsgView() {
        try {
            boolean noflag = false;
            String attention = tDoorFamilyPlan.getAttention();
            ArrayList<String> arrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(attention)) {
                if (attention.contains(",")) {
                    String[] msgs = attention.split(",");
                    if (msgs != null && msgs.length > 0)
                        for (int i = 0; i < msgs.length; i++) {
                            String type = msgs[i];
                            arrayList.add(type);

                        }
                } else {
                    arrayList.add(attention);
                }


            }
            if (arrayList.size() == 0 || arrayList.contains("0")) {
                noflag = true;
            }
            sxcheckButton1.setSelected(noflag ? false : arrayList.contains("1"));
            sxcheckButton2.setSelected(noflag ? false : arrayList.contains("2"));
            sxcheckButton3.setSelected(noflag ? false : arrayList.contains("3"));
            sxcheckButton4.setSelected(noflag ? false : arrayList.contains("4"));
            sxcheckButton5.setSelected(noflag ? false : arrayList.contains("5"));
            sxcheckButton6.setSelected(noflag ? false : arrayList.contains("6"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the plan's disease list to the grid; nothing happens before a plan is loaded.
     */
    public void resetDiseasesMsgView() {

        if (tDoorFamilyPlan != null && careFormJKMsgGridView != null) {
            careFormJKMsgGridView.setDiseases(tDoorFamilyPlan.getDiseases());
        }

    }

    /**
     * Copies every plan field into its view. The whole body sits in one try, so an exception
     * partway (for example a null plan on the first line) leaves the remaining views as they were.
     */
    public void refreshView() {


        try {
            formNameTextView.setText(tDoorFamilyPlan.getcName());


            handringTextView.setText(tDoorFamilyPlan.getcBandnum());

            // Builds "start ~ end" in yyyy-MM-dd; when only one date exists it is shown alone
            // without the separator.
            String time = "";
            if (tDoorFamilyPlan.getcStartdate() != null) {
                time += TimeUtils.getDateString(tDoorFamilyPlan
                        .getcStartdate().getTime(), "yyyy-MM-dd");

            }
            if (tDoorFamilyPlan.getcEnddate() != null) {
                if (!TextUtils.isEmpty(time))
                    time += " ~ ";
                time += TimeUtils.getDateString(tDoorFamilyPlan.getcEnddate()
                        .getTime(), "yyyy-MM-dd");
            }

            timeLimitTextView.setText(time);

            // Shows the fee followed by the yuan sign.
            formCostTextView.setText(tDoorFamilyPlan.getcFee() + "元");

            // The stored discount is a fraction shown as a percentage: 0.85 becomes "85.00%". A
            // missing or zero discount shows an empty field.
            double discount = 0.0;
            if (tDoorFamilyPlan.getcDiscount() != null) {
                discount = tDoorFamilyPlan.getcDiscount().doubleValue() * 100;
            }

            discountTextView.setText(discount != 0.0 ? String.format("%.2f", discount) + "%" : "");
            trueCostTextView.setText("");

            // Starts from the owner's community name plus connected address. If the plan's house
            // id matches an entry in the owner's houses list, that is replaced by community, two
            // spaces, then building, unit and door code. Without an owner the field stays empty.
            String addr = "";
            {
                String tempAddr = "";
                TblCommunityUser data = MemData.getInstance().getTblOwner();
                if (data != null) {
                    String communitycName = data.getCommunitycName();
                    String address = data.getcAddressConnect(true);
                    if (!TextUtils.isEmpty(address)) {
                        tempAddr = communitycName + address;
                    }

                    try {
                        String houseid = tDoorFamilyPlan.getcHouseid();
                        if (!TextUtils.isEmpty(houseid)) {
                            // The houses list is raw maps from the owner record; a wrong shape
                            // throws into the inner catch, so the rest of the view still fills.
                            ArrayList<Map> houses = (ArrayList<Map>) data.communityUser.get("houses");
                            if (houses != null && houses.size() > 0) {
                                for (int i = 0; i < houses.size(); i++) {
                                    Map houseMap = houses.get(i);
                                    Object id = houseMap.get("id");
                                    if (houseid.equals(id)) {
                                        Map building = (Map) houseMap.get("building");
                                        Map map = (Map) houseMap.get("unit");
                                        String hostSelectLD = (String) building.get("cName");
                                        String hostSelectDy = (String) map.get("cName");
                                        String hostSelectHouseNumber = String.valueOf(houseMap.get("cDoorcode"));

                                        {

                                            String value;
                                            boolean replace = true;
                                            // replace is always true, so the parts are joined
                                            // without dashes: building "3栋", unit "2单元", door
                                            // "501" give "3栋2单元501".
                                            if (replace) {
                                                value = (hostSelectLD == null ? "" : hostSelectLD) + (hostSelectDy == null ? "" : hostSelectDy) + (hostSelectHouseNumber == null ? "" : hostSelectHouseNumber);//"栋单元门牌号 *"
                                            } else
                                                value = (hostSelectLD == null ? "" : hostSelectLD) + "-" + (hostSelectDy == null ? "" : hostSelectDy) + "-" + (hostSelectHouseNumber == null ? "" : hostSelectHouseNumber);//"栋单元门牌号 *"
                                            tempAddr = communitycName + "  " + value;
                                        }

                                        // Stops at the first house whose id matches.
                                        break;
                                    }
                                }


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addr = tempAddr;
                }
            }
            houseTextView.setText(addr);
            userTextView.setText(tDoorFamilyPlan.getcCarename());
            phoneTextView.setText(tDoorFamilyPlan.getcCaretel());
            ageTextView.setText(tDoorFamilyPlan.getcAge() + "岁");
            emailTextView.setText(tDoorFamilyPlan.getcEmail());
            weixinTextView.setText(tDoorFamilyPlan.getcWechat());
            nickNameEditText.setText(tDoorFamilyPlan.getcNickname());
            // With no start time in the plan the previous seffectableStartTime is kept, since the
            // field is not cleared.
            if (tDoorFamilyPlan.getcStart() != null)
                seffectableStartTime = TimeUtils.getDateString(tDoorFamilyPlan.getcStart().getTime(), "HH:mm");
            effectableStartTimeTextView.setText(seffectableStartTime);
            if (tDoorFamilyPlan.getcEnd() != null)
                seffectableEndTime = TimeUtils.getDateString(tDoorFamilyPlan.getcEnd().getTime(), "HH:mm");

            // The stored end-of-day "23:59" is displayed as "24:00"; commit and the button check
            // map it back before parsing.
            String seffectableEndTimeTemp = seffectableEndTime;
            if (seffectableEndTimeTemp != null && seffectableEndTimeTemp.equalsIgnoreCase("23:59")) {
                seffectableEndTimeTemp = "24:00";

            }
            effectableEndTimeTextView.setText(seffectableEndTimeTemp);
            if (tDoorFamilyPlan.getcRemindtime() != null)
                sendtime = TimeUtils.getDateString(tDoorFamilyPlan.getcRemindtime().getTime(), "HH:mm");

            String sendtimeTemp = sendtime;
            if (sendtimeTemp != null && sendtimeTemp.equalsIgnoreCase("23:59")) {
                sendtimeTemp = "24:00";

            }
            endtimeTextView.setText(sendtimeTemp);

            {
                // The plan length is in months: 12 shows as "one year", any other value as "N
                // months"; a null length leaves the field untouched.
                Integer cLength = tDoorFamilyPlan.getcLength();
                if (cLength != null) {
                    String sLength = cLength + "个月";
                    if (cLength == 12) {
                        sLength = "一年";
                    }
                    formTimeLengthTextView.setText(sLength);
                }
            }
            {
                // Cycle codes "0", "1" and "2" show as monthly, yearly and one-off; any other
                // value is shown as it is.
                String cCycle = tDoorFamilyPlan.getcCycle();
                if ("0".equalsIgnoreCase(cCycle)) {
                    cCycle = "按月";
                } else if ("1".equalsIgnoreCase(cCycle)) {
                    cCycle = "按年";
                } else if ("2".equalsIgnoreCase(cCycle)) {
                    cCycle = "一次性";
                }

                formCostModeTextView.setText(cCycle);
            }
            beizhuTextView.setText(tDoorFamilyPlan.getcRemark());

            // Only the exact string "1" selects a weekday; null or any other value leaves it
            // unselected.
            clickLayout1.setSelected("1".equals(tDoorFamilyPlan.getcDay1()));
            clickLayout2.setSelected("1".equals(tDoorFamilyPlan.getcDay2()));
            clickLayout3.setSelected("1".equals(tDoorFamilyPlan.getcDay3()));
            clickLayout4.setSelected("1".equals(tDoorFamilyPlan.getcDay4()));
            clickLayout5.setSelected("1".equals(tDoorFamilyPlan.getcDay5()));
            clickLayout6.setSelected("1".equals(tDoorFamilyPlan.getcDay6()));
            clickLayout7.setSelected("1".equals(tDoorFamilyPlan.getcDay7()));

            // Runs last so the attention and disease views reflect the same plan as the fields
            // above.
            resetAttentionMsgView();
            resetDiseasesMsgView();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the plan by planid only when logged in, an owner is present and planid is non-empty;
     * otherwise it returns silently. The response map fills a new TDoorFamilyPlan, each map in its
     * "diseases" list becomes a TDoorDisease, and the result replaces tDoorFamilyPlan before
     * refreshView redraws.
     */
    public synchronized void getFamilyPlan() {
        boolean showMsg = true;
        if (MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner() != null) {

            if (!TextUtils.isEmpty(planid)) {
                YzPhoneServer.getFamilyPlan(planid,
                        Map.class,
                        new DataManagerInterface() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onGetData(Object data, int errormode,
                                                  String error, Object tag, long requestTime) {
                                if (data != null) {

                                    try {
                                        Map mapData = (Map) data;
                                        if (mapData != null) {
                                            TDoorFamilyPlan plan = new TDoorFamilyPlan();
                                            // Copies matching map entries into the plan's fields;
                                            // the diseases list is rebuilt by hand below.
                                            DBIndenty.setValuesFromMap(plan, mapData);
                                            Object t = mapData.get("diseases");
                                            if (t != null && t instanceof List) {
                                                List diseases = (List) t;
                                                ArrayList<TDoorDisease> tDoorDiseases = new ArrayList<>();
                                                for (int i = 0; i < diseases.size(); i++) {
                                                    TDoorDisease tDoorDisease = new TDoorDisease();
                                                    DBIndenty.setValuesFromMap(tDoorDisease, (Map) diseases.get(i));
                                                    tDoorDiseases.add(tDoorDisease);
                                                }
                                                plan.setDiseases(tDoorDiseases);
                                            }

                                            tDoorFamilyPlan = plan;

                                            refreshView();
                                        } else {
                                            toastShow(CommonServer.getErrorMessage(mapData));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A null response means the request failed, so the user is
                                    // asked to retry.
                                    toastShow("获取失败,请重试");
                                }
                            }

                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler,
                                                        Object tag, long requestTime) {

                            }

                        }, new CommonServer.WebProgressInterface() {

                            @Override
                            public Object onShowMsg() {
                                return null;
                            }

                            @Override
                            public Context onContext() {
                                return null;
                            }

                        }, showMsg);
            }
        }
    }

    /**
     * Created along with the activity and initialised in onCreate with the root layout and the
     * edit flag.
     */
    CareFormJKMsgGridView careFormJKMsgGridView = new CareFormJKMsgGridView();

    /**
     * Range times as "HH:mm"; after a dialog pick the end may be "24:00", which is only turned
     * into "23:59" when parsed for sending.
     */
    String seffectableStartTime;
    String seffectableEndTime;
    String sendtime;

    /**
     * Sends a new plan carrying only id, attention, the diseases marked sick, weekdays, nickname,
     * start, end and the reminder time copied from the loaded plan. Requires a login, an owner and
     * a loaded tDoorFamilyPlan.
     */
    public void commit() {
        if (MemData.getInstance().getLoginState()) {
            TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if (tblOwner != null) {
                String nickName = nickNameEditText.getText().toString();
                TDoorFamilyPlan Plan = new TDoorFamilyPlan();
                Plan.setAttention(tDoorFamilyPlan.getAttention());

                // Only diseases whose sick flag is "1" are sent; a null list leaves the new plan's
                // diseases unset.
                if (tDoorFamilyPlan.getDiseases() != null) {
                    List<TDoorDisease> resultdiseases = new ArrayList<>();
                    for (int i = 0; i < tDoorFamilyPlan.getDiseases().size(); i++) {
                        TDoorDisease tDoorDisease = tDoorFamilyPlan.getDiseases().get(i);
                        if ("1".equalsIgnoreCase(tDoorDisease.getSick())) {
                            resultdiseases.add(tDoorDisease);
                        }
                    }

                    Plan.setDiseases(resultdiseases);
                }

                Plan.setId(tDoorFamilyPlan.getId());

                Plan.setcDay1(clickLayout1.isSelected() ? "1" : "0");
                Plan.setcDay2(clickLayout2.isSelected() ? "1" : "0");
                Plan.setcDay3(clickLayout3.isSelected() ? "1" : "0");
                Plan.setcDay4(clickLayout4.isSelected() ? "1" : "0");
                Plan.setcDay5(clickLayout5.isSelected() ? "1" : "0");
                Plan.setcDay6(clickLayout6.isSelected() ? "1" : "0");
                Plan.setcDay7(clickLayout7.isSelected() ? "1" : "0");

                Plan.setcNickname(nickName);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    if (!TextUtils.isEmpty(seffectableStartTime)) {
                        Plan.setcStart(sdf.parse(seffectableStartTime));
                    }


                    // Converts "24:00" to "23:59" before parsing, so a range of 08:00–24:00 is
                    // sent with end 23:59.
                    String seffectableEndTimeTemp = seffectableEndTime;
                    if (seffectableEndTimeTemp != null && seffectableEndTimeTemp.equalsIgnoreCase("24:00")) {
                        seffectableEndTimeTemp = "23:59";

                    }


                    if (!TextUtils.isEmpty(seffectableEndTimeTemp)) {
                        Plan.setcEnd(sdf.parse(seffectableEndTimeTemp));
                    }
                    Plan.setcRemindtime(tDoorFamilyPlan.getcRemindtime());


                    // A missing start or end stops the send with a toast asking to set the range;
                    // a parse error stops it without a message.
                    if (Plan.getcStart() == null || Plan.getcEnd() == null) {
                        toastShow("请先设置看护时间段");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


                // Success is decided only by the response's "code" being "SUCCESS"; then RESULT_OK
                // is passed to closeActivity, the result the read-only screen waits for to
                // refetch.
                YzPhoneServer.updateFamilyPlan(Plan,
                        Map.class,
                        new DataManagerInterface() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onGetData(Object data, int errormode,
                                                  String error, Object tag, long requestTime) {
                                try {
                                    if (data != null) {
                                        Map map = (Map) data;
                                        String code = (String) ((Map) data).get("code");
                                        if ("SUCCESS".equals(code)) {
                                            toastShow("修改成功");
                                            closeActivity(Activity.RESULT_OK);
                                        } else {
                                            toastShow("修改失败");
                                        }
                                    } else {
                                        toastShow("修改失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler,
                                                        Object tag, long requestTime) {
                            }

                        }, new CommonServer.WebProgressInterface() {

                            @Override
                            public Object onShowMsg() {
                                // Sets the progress text to "sending, please wait" while the
                                // update runs.
                                return "发送中，请稍候...";
                            }

                            @Override
                            public Context onContext() {
                                return CareFormMsgActivity.this.getContext();

                            }

                        }, true);

            }
        }
    }


    /**
     * One listener for every clickable view. The toolbar's left part closes the screen; every
     * other view is ignored until planid is known.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == commonToolBar.commonToolLeftLayout) {
                closeActivity();
            } else if (v == commonToolBar.commonToolRightLayout) {

            } else {

                if (!TextUtils.isEmpty(planid)) {
                    // Weekday toggles only change view state; commit reads them when sending.
                    if (v == clickLayout1 || v == clickLayout2 || v == clickLayout3 || v == clickLayout4 || v == clickLayout5 || v == clickLayout6 || v == clickLayout7) {
                        v.setSelected(!v.isSelected());
                    } else if (v == sxclickLayout1 || v == sxclickLayout2 || v == sxclickLayout3 || v == sxclickLayout4 || v == sxclickLayout5 || v == sxclickLayout6) {
                        // Rebuilds the attention string from the six items in order after each
                        // toggle. Example: items 2 and 5 selected give "2,5"; none selected gives
                        // "0". The result is written into tDoorFamilyPlan, which commit copies.
                        v.setSelected(!v.isSelected());
                        ArrayList<String> temps = new ArrayList<>();
                        if (sxclickLayout1.isSelected())
                            temps.add("1");
                        if (sxclickLayout2.isSelected())
                            temps.add("2");
                        if (sxclickLayout3.isSelected())
                            temps.add("3");
                        if (sxclickLayout4.isSelected())
                            temps.add("4");
                        if (sxclickLayout5.isSelected())
                            temps.add("5");
                        if (sxclickLayout6.isSelected())
                            temps.add("6");

                        if (temps.size() == 0) {
                            tDoorFamilyPlan.setAttention("0");
                        } else {
                            String temp = "";
                            for (int i = 0; i < temps.size(); i++) {
                                if (TextUtils.isEmpty(temp))
                                    temp = temps.get(i);
                                else
                                    temp += "," + temps.get(i);
                            }
                            tDoorFamilyPlan.setAttention(temp);
                        }
                    } else if (v == arrowRightDownView || v == houseTextView) {


                        // Flips the extra section and picks the arrow icon that matches the new
                        // state.
                        hiddenLayout.setVisibility(hiddenLayout
                                .getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        arrowRightDownView.setImageResource(hiddenLayout
                                .getVisibility() == View.VISIBLE ? Res.mipmap.icon_yz_arrow_right_down
                                : Res.mipmap.icon_yz_arrow_right_up);
                    } else if (v == effectableTimeLayout) {
                        // Prepares dialog defaults: an empty start becomes "00:00", an end of
                        // "23:59" becomes "24:00", and an empty end takes the start value. Both
                        // strings are split on ":", so they must contain a colon.
                        if (TextUtils.isEmpty(seffectableStartTime))
                            seffectableStartTime = "00:00";
                        String seffectableEndTimeTemp = seffectableEndTime;
                        if (seffectableEndTimeTemp != null && seffectableEndTimeTemp.equalsIgnoreCase("23:59")) {
                            seffectableEndTimeTemp = "24:00";

                        }
                        if (TextUtils.isEmpty(seffectableEndTimeTemp))
                            seffectableEndTimeTemp = seffectableStartTime;

                        String[] st = seffectableStartTime.split(":");
                        String[] se = seffectableEndTimeTemp.split(":");


                        // The dialog has a start and an end wheel pair; it calls back with layer 0
                        // for hour lists, layer 1 for minute lists and any other layer when the
                        // choice is confirmed.
                        final MultiMenuDialogFragment fg = MultiMenuDialogFragment.newInstance();
                        fg.setTitle("选择时间段");
                        fg.setWeelTime_Index0(st[0]);
                        fg.setWeelTime_Index1(st[1]);
                        fg.setWeelTime1_Index0(se[0]);
                        fg.setWeelTime1_Index1(se[1]);

                        fg.setOnItemSelectedListener(new MultiMenuDialogFragment.OnItemSelectedListener() {

                            @Override
                            public ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem data,
                                                                                    int menuLayer, boolean scroll, MultiWheelView wheelView) {


                                ArrayList<MultiListMenu.MenuItem> menuItems = new ArrayList<MultiListMenu.MenuItem>();
                                // The start hour wheel gets 00–23. The end hour wheel starts at
                                // the start hour, plus one when the start minute is 30, and runs
                                // up to 24. Example: start 08:30 gives end hours 09–24 and presets
                                // the end hour to 09. When no item is passed, the list starts at
                                // the current end hour instead.
                                if (menuLayer == 0) {
                                    try {
                                        if (wheelView == fg.getMultiWheelView()) {
                                            for (int i = 0; i <= 23; i++) {
                                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();

                                                item.setTitle(String.format("%02d时", i));
                                                item.setDatasource(String.format("%02d",
                                                        i));
                                                menuItems.add(item);
                                            }
                                        } else {
                                            String sHour = fg.getWeelTime_Index0();
                                            String sMinute = fg.getWeelTime_Index1();
                                            int start = Integer.valueOf(sHour);
                                            if (data != null) {

                                                if (sMinute.equalsIgnoreCase("30")) {

                                                    start = start + 1;
                                                }

                                                fg.setWeelTime1_Index0(String.format("%02d",
                                                        start));
                                            } else {

                                                start = Integer.valueOf(fg.getWeelTime1_Index0());
                                            }
                                            for (int i = start; i <= 24; i++) {
                                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();

                                                item.setTitle(String.format("%02d时", i));
                                                item.setDatasource(String.format("%02d",
                                                        i));
                                                menuItems.add(item);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    fg.addMoreMenuList(menuItems, menuLayer, wheelView);
                                } else if (menuLayer == 1) {
                                    try {
                                        if (wheelView == fg.getMultiWheelView1()) {
                                            if ("24".equalsIgnoreCase(fg.getWeelTime1_Index0())) {
                                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                                item.setTitle("00分");
                                                item.setDatasource("00");
                                                menuItems.add(item);
                                            } else if (fg.getWeelTime_Index0().equalsIgnoreCase(fg.getWeelTime1_Index0())) {


                                                if ("00".equalsIgnoreCase(fg.getWeelTime_Index1())) {
                                                    MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                                    item.setTitle("30分");
                                                    item.setDatasource("30");
                                                    menuItems.add(item);

                                                } else {

                                                    {
                                                        MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                                        item.setTitle("00分");
                                                        item.setDatasource("00");
                                                        menuItems.add(item);
                                                    }

                                                    {
                                                        MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                                        item.setTitle("30分");
                                                        item.setDatasource("30");
                                                        menuItems.add(item);
                                                    }


                                                }
                                            } else {
                                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                                item.setTitle("00分");
                                                item.setDatasource("00");
                                                menuItems.add(item);

                                                item = new MultiListMenu.MenuItem<Object>();
                                                item.setTitle("30分");
                                                item.setDatasource("30");
                                                menuItems.add(item);
                                            }
                                        } else {
                                            MultiListMenu.MenuItem item = new MultiListMenu.MenuItem<Object>();
                                            item.setTitle("00分");
                                            item.setDatasource("00");
                                            menuItems.add(item);

                                            item = new MultiListMenu.MenuItem<Object>();
                                            item.setTitle("30分");
                                            item.setDatasource("30");
                                            menuItems.add(item);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    fg.addMoreMenuList(menuItems, menuLayer, wheelView);

                                } else {

                                    // On confirmation the four wheel values become the range
                                    // strings, so the end can be "24:00" here.
                                    try {
                                        seffectableStartTime = fg.getWeelTime_Index0() + ":" + fg.getWeelTime_Index1();
                                        seffectableEndTime = fg.getWeelTime1_Index0() + ":" + fg.getWeelTime1_Index1();


                                        effectableStartTimeTextView.setText(seffectableStartTime);
                                        effectableEndTimeTextView.setText(seffectableEndTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    fg.dismiss();
                                }

                                return menuItems;
                            }

                        });
                        // Shows the dialog with the tag "hostSelect".
                        fg.show(CareFormMsgActivity.this.getSupportFragmentManager(), "hostSelect");


                    } else if (v == effectableStartTimeTextView) {

                    } else if (v == effectableEndTimeTextView) {
                    } else if (v == endtimeTextView) {

                    } else if (v == button) {

                        if (!editable) {

                            // From read-only mode, opens this same screen in edit mode with the
                            // current plan, expecting a result under requestCode_modify_msg.
                            Intent intent = new Intent(CareFormMsgActivity.this.getContext(), CareFormMsgActivity.class);
                            intent.putExtra(key_editable, true);
                            intent.putExtra(key_plan_data, tDoorFamilyPlan);
                            startActivityForResult(intent, requestCode_modify_msg);
                        } else {
                            // Runs the same range check and "24:00" to "23:59" mapping as commit
                            // before asking for confirmation, so an incomplete range never reaches
                            // the dialog.
                            Date cStart = null;
                            Date cEnd = null;

                            try {

                                String seffectableEndTimeTemp = seffectableEndTime;
                                if (seffectableEndTimeTemp != null && seffectableEndTimeTemp.equalsIgnoreCase("24:00")) {
                                    seffectableEndTimeTemp = "23:59";

                                }
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                if (!TextUtils.isEmpty(seffectableStartTime)) {
                                    cStart = sdf.parse(seffectableStartTime);
                                }
                                if (!TextUtils.isEmpty(seffectableEndTimeTemp)) {
                                    cEnd = sdf.parse(seffectableEndTimeTemp);
                                }
                                if (cStart == null || cEnd == null) {
                                    toastShow("请先设置看护时间段");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }


                            // Asks the user to confirm the plan change; only the positive button
                            // calls commit, and cancelling or dismissing changes nothing.
                            AlertDialog.Builder builder = new AlertDialog.Builder(CareFormMsgActivity.this.getContext());
                            builder.setTitle("提示");
                            builder.setMessage("确认修改套餐信息");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commit();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setCancelable(true);
                            AlertDialog dialog = builder.create();
                            builder.show();


                        }
                    }
                }
            }
        }

    };
}
