/*
 * Collects a visitor appointment (visitor name, phone, car plate, party size, visit window, usage
 * count and an optional reminder time), posts it to the server and returns the saved record to the
 * calling screen. The owner's cEdition picks the mode. "1" loads appointable doors from the server
 * and makes name and party size required. Any other value takes the visit address from the owner's
 * house data or from a picked bound house. Picker callbacks write the shared date and
 * selected-house fields, and send() validates them in a fixed order, snapshots the form into
 * FkRegisterData, converts it to TDoorVisitappoint and hands it to sendData().
 */
package app.module.activity.fkpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.QRcodeEncode;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTDoorBuilding;
import app.datasystem.TblTDoorHouse;
import app.datasystem.TblTDoorUnit;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.module.activity.CommonToolBar;
import app.module.dialogfragment.CarSelectActivity;
import app.module.dialogfragment.SingleNumberDialogFragment;
import app.module.dialogfragment.TimeSelectDialogFragment2;

import apphelper.picker.NumberPicker;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorBuilding;
import com.elbebex.server.common.model.TDoorHouse;
import com.elbebex.server.common.model.TDoorUnit;
import com.elbebex.server.common.model.TDoorVisitappoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * 访问预约注册页
 */
public class FkRegisterActivity extends BaseActivity {

    /**
     * Request code for the car plate picker; its result is read in onActivityResult from the
     * "carnum" extra.
     */
    public static final int requestCode_selectcar = 1;
    /**
     * Request code for the system contact picker opened by startContact(); the result is read in
     * onActivityResult.
     */
    private static final int REQUEST_CONTACT = 2;

    CommonToolBar commonToolBar;
    TextView hostSelectTextView;
    TextView personAlertTimesTextView;
    EditText personNameEditText;
    TextView personCarNumTextView;
    EditText personPhoneEditText;
    TextView personNumTextView;
    /**
     * Looked up only when cEdition is "1" and null otherwise; getSwDoors writes its door names,
     * and in the shown calls getSwDoors runs only in that mode.
     */
    TextView swMenTextView;
    TextView startTimeTextView;
    TextView endTimeTextView;

    View swMenLayout;

    View personRegisterButton;

    View personNumLayout;

    View inputCarNumLayout;
    View alertTimeLayout;
    View alertTimeDeleteImageView;
    View startTimeSelectLayout;
    View endTimeSelectLayout;

    View personNumTextViewTag;
    View personNameEditTextTag;

    /**
     * Duration buttons: they set the end to 2, 4, 24 or 72 hours after the start through
     * setSelectTimeType and refreshTimeTextView.
     */
    View timeButton1,timeButton2,timeButton3,timeButton4;

    /**
     * Usage-mode buttons for modes 0, 1 and 2; the third opens a 1 to 10 count picker and shows
     * the chosen count as its label.
     */
    View timesButton1,timesButton2,timesButton3;

    /**
     * Selected building, unit and house for every mode other than "1". onCreate fills them from
     * the owner's first house, showAddressSelectFragment can replace them, and send() reads them
     * to build the TDoorHouse. In mode "1" they stay null.
     */
    TblTDoorBuilding tblTDoorBuildingSelected = null;
    TblTDoorUnit tblTDoorUnitSelected = null;
    TblTDoorHouse tblTDoorHouseSelected = null;

    boolean selectAllAddr = false;

    /**
     * Shared focus handler: it centres the text while an EditText has focus and right-aligns it,
     * vertically centred, when focus leaves, disabling the field around the gravity change. Views
     * that are not EditText, such as a plain TextView, are left alone.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    editText.setGravity(Gravity.CENTER);
                } else {
                    editText.setEnabled(false);
                    editText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    editText.setEnabled(true);
                }

            }
        }
    };
    /**
     * 顶部栏、视图的监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        // Dispatches every tap by view reference or layout id. The whole body sits in one
        // try/catch, so an exception from any branch, including send(), is only printed and the
        // tap does nothing more.
        @Override
        public void onClick(View v) {
            try {
                // The left toolbar area acts as back; the branch for the right area does nothing.
                if (v == commonToolBar.commonToolLeftLayout) {
                    onBackPressed();
                } else if (v == commonToolBar.commonToolRightLayout) {

                } else if (v.getId() == R.id.hostSelectLayout) {
                    showAddressSelectFragment();
                } else if (v.getId() == R.id.startTimeSelectLayout) {
                    TimeSelectDialogFragment2 fg = TimeSelectDialogFragment2.newInstance("开始时间", 0);
                    fg.setListener(new TimeSelectDialogFragment2.OnTimeSelectDialogListener() {
                        @Override
                        public void onClicked(NumberPicker[] pikers) {
                            // The three displayed values are joined as "<date> <hour>:<minute>"
                            // and parsed with the pattern below. Picker 0 must therefore show its
                            // date with the weekday in parentheses exactly as the default locale
                            // formats "E", or parsing fails.
                            String num0 = pikers[0].getDisplayedValue();
                            String num1 = pikers[1].getDisplayedValue();
                            String num2 = pikers[2].getDisplayedValue();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd (E) HH:mm");
                            try {
                                String timeStr = num0 + " " + num1 + ":" + num2;
                                Date date = sdf.parse(timeStr);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                // setStartDate drops any end date and deselects the duration
                                // buttons, so after changing the start the user must pick an end
                                // or a duration again. A failed parse is only printed and keeps
                                // the previous start.
                                setStartDate(calendar.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fg.show(getSupportFragmentManager(), "startTimeSelect");
                } else if (v.getId() == R.id.endTimeSelectLayout) {

                    // The end picker needs a start first; without one the tap only shows a toast.
                    if (startDate == null) {
                        toastShow("请先输入开始时间");
                    } else {
                        TimeSelectDialogFragment2 fg = TimeSelectDialogFragment2.newInstance("结束时间", startDate != null ? startDate.getTime() : 0);

                        fg.setListener(new TimeSelectDialogFragment2.OnTimeSelectDialogListener() {
                            @Override
                            public void onClicked(NumberPicker[] pikers) {
                                String num0 = pikers[0].getDisplayedValue();
                                String num1 = pikers[1].getDisplayedValue();
                                String num2 = pikers[2].getDisplayedValue();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd (E) HH:mm");
                                try {
                                    String timeStr = num0 + " " + num1 + ":" + num2;
                                    Date date = sdf.parse(timeStr);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);

                                    // setEndDate refuses an end that is not more than 10 seconds
                                    // after the start and clears the end label.
                                    setEndDate(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        fg.show(getSupportFragmentManager(), "endTimeSelect");
                    }
                } else if (v == personRegisterButton) {

                    // send() does all validation and may reopen a picker or the keyboard for the
                    // first missing field instead of posting.
                    send();

                } else if (v == timeButton1||v == timeButton2||v == timeButton3||v == timeButton4) {

                    // Duration buttons compute the end from the start, so they need a start first.
                    if(startDate==null){
                        toastShow("请填写开始时间");
                        return;
                    }

                    if (v == timeButton1) {
                        setSelectTimeType(1);
                    }else if (v == timeButton2) {
                        setSelectTimeType(2);
                    }else if (v == timeButton3) {
                        setSelectTimeType(3);
                    }else if (v == timeButton4) {
                        setSelectTimeType(4);
                    }
                } else if (v == inputCarNumLayout) {

                    // The chosen plate comes back through onActivityResult under
                    // requestCode_selectcar.
                    Intent intent = new Intent(getContext(), CarSelectActivity.class);
                    intent.putExtra("cannull", true);
                    startActivityForResult(intent, requestCode_selectcar);

                    // Shows the bottom_dialog_enter animation on entry and none on exit.
                    overridePendingTransition(R.anim.bottom_dialog_enter, 0);

                } else if (v == personNumLayout) {
                    try {
                        // Locks on the activity while replacing the picker; an earlier picker with
                        // the same tag is dismissed first, so repeated taps do not stack two
                        // dialogs.
                        synchronized (FkRegisterActivity.this) {

                            String tag = "personNumSelect";
                            Fragment fgTmp = getSupportFragmentManager().findFragmentByTag(tag);

                            if (fgTmp != null && fgTmp instanceof SingleNumberDialogFragment) {
                                ((SingleNumberDialogFragment) fgTmp).dismiss();
                            }

                            // Offers "1" to "20". The picked string goes straight into
                            // personNumTextView, and send() later parses it as an integer.
                            final ArrayList<String> pnums = new ArrayList<>();
                            for (int i = 1; i < 21; i++) {
                                pnums.add(i + "");
                            }

                            final SingleNumberDialogFragment fg = SingleNumberDialogFragment.newInstance("", pnums.toArray(new String[]{}), 0);

                            fg.setListener(new SingleNumberDialogFragment.OnSelectDialogListener() {
                                @Override
                                public void onClicked(NumberPicker pikers) {
                                    String num0 = pikers.getDisplayedValue();

                                    try {
                                        personNumTextView.setText(num0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            fg.show(getSupportFragmentManager(), tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (timesButton1 == v) {
                    // Modes 0 and 1 carry no count, so setSelectTimesType resets the count to -1
                    // and restores the third button's default label.
                    setSelectTimesType(0,0);
                } else if (timesButton2 == v) {
                    setSelectTimesType(1,0);
                } else if (timesButton3 == v) {

                    String tag = "timesSelect";

                    Fragment fgTmp = getSupportFragmentManager().findFragmentByTag(tag);

                    if (fgTmp != null && fgTmp instanceof SingleNumberDialogFragment) {
                        ((SingleNumberDialogFragment) fgTmp).dismiss();
                    }

                    // Offers "1" to "10". indexOf gives the position and index + 1 turns it back
                    // into the count: picking "3" gives index 2, so the call is
                    // setSelectTimesType(2, 3). A value not in the list gives -1, then 0, which
                    // setSelectTimesType raises to 1.
                    final ArrayList<String> timesArray = new ArrayList<>();
                    for (int i = 1; i < 11; i++) {
                        timesArray.add(i + "");
                    }

                    final SingleNumberDialogFragment fg = SingleNumberDialogFragment.newInstance("", timesArray.toArray(new String[]{}), 0);

                    fg.setListener(new SingleNumberDialogFragment.OnSelectDialogListener() {
                        @Override
                        public void onClicked(NumberPicker pikers) {
                            String num0 = pikers.getDisplayedValue();
                            try {
                                int index = timesArray.indexOf(num0);
                                setSelectTimesType(2,index+1);
                                fg.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    fg.show(getSupportFragmentManager(), tag);

                } else if (alertTimeLayout == v) {

                    // Reminder prerequisites, checked in order: an end time, a phone of at least
                    // 11 characters and a car plate. Each missing item ends the tap with a toast.
                    if(endDate==null){
                        toastShow("请先输入预约结束时间");
                    }else {
                        String personPhone = personPhoneEditText.getText().toString();

                        if(TextUtils.isEmpty(personPhone) || personPhone.length()<11){
                            toastShow("请先输入访客联系电话");
                            return;
                        }

                        String carNum = personCarNumTextView.getText().toString();

                        if(TextUtils.isEmpty(carNum)){
                            toastShow("请先输入访客车牌");
                            return;
                        }

                        // minDate is fixed when the dialog opens, so the lower-bound check below
                        // compares against the time of the tap, not the time the user confirms. It
                        // is passed to the picker together with endDate.
                        final Date minDate = new Date();

                        TimeSelectDialogFragment2 fg = TimeSelectDialogFragment2.newInstance("短信提醒时间", minDate.getTime(),
                                endDate!=null?endDate.getTime():0);
                        fg.setListener(new TimeSelectDialogFragment2.OnTimeSelectDialogListener() {
                            @Override
                            public void onClicked(NumberPicker[] pikers) {
                                String num0 = pikers[0].getDisplayedValue();
                                String num1 = pikers[1].getDisplayedValue();
                                String num2 = pikers[2].getDisplayedValue();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd (E) HH:mm");
                                try {
                                    String timeStr = num0 + " " + num1 + ":" + num2;
                                    Date date = sdf.parse(timeStr);
                                    // Refuses a reminder no more than 2 seconds after minDate, or
                                    // later than endDate. Either case clears alertDate and the
                                    // label, so no earlier reminder stays selected.
                                    if(minDate!=null && date.getTime()-minDate.getTime()<=2000){
                                        toastShow("提醒时间不能早与当前时间~\n请您重新填写提醒时间");
                                        alertDate = null;
                                        if(personAlertTimesTextView!=null){
                                            personAlertTimesTextView.setText("");
                                        }
                                        return;
                                    }
                                    if(endDate==null || date.getTime()-endDate.getTime()>0){
                                        toastShow("提醒时间不能晚与预约结束时间~\n请您重新填写提醒时间");
                                        alertDate = null;
                                        if(personAlertTimesTextView!=null){
                                            personAlertTimesTextView.setText("");
                                        }
                                        return;
                                    }
                                    // Only a reminder in the range from minDate plus 2 seconds up
                                    // to endDate is stored; the delete icon is then shown so it
                                    // can be removed.
                                    alertDate = date;

                                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                                    if(alertDate!=null){
                                        personAlertTimesTextView.setText(df.format(alertDate));
                                        alertTimeDeleteImageView.setVisibility(View.VISIBLE);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        fg.show(getSupportFragmentManager(), "endTimeSelect");
                    }

                } else if (alertTimeDeleteImageView == v) {
                    // Removing the reminder clears the field and the label and hides the icon;
                    // send() then treats the reminder as absent.
                    alertDate = null;
                    personAlertTimesTextView.setText("");
                    alertTimeDeleteImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    /**
     * Usage mode 0, 1 or 2 from the usage-mode buttons. The count holds a value only for mode 2
     * and is -1 otherwise. getFkRegisterData copies both.
     */
    int timesButtonSelectType = 0;
    int timesForTimesButtonSelectType2 = -1;

    /**
     * Visit window. The picker callbacks, setStartDate, setEndDate and refreshTimeTextView write
     * it, and send() reads it. Null means not chosen yet.
     */
    Date startDate = null;
    Date endDate = null;
    /**
     * Reminder time, where null means no reminder. sendData checks it against the clock again just
     * before posting.
     */
    Date alertDate;


    /**
     * Codes of doors whose cAppoint is "1", filled by getSwDoors. A non-empty list lets send()
     * post at once in mode "1", and the list is returned to the caller as "swdoors".
     */
    ArrayList<Integer> swDoorCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // All setup runs inside one try/catch. Any exception skips the remaining steps,
            // including attaching the register button listener, and is only printed.
            setContentView(R.layout.page_fk_register_view);

            commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            commonToolBar.setLeftTitle("访客管理");


            commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
            // The right toolbar action is hidden; its click branch is empty.
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

            personRegisterButton = findViewById(R.id.personRegisterButton);
            startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
            endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);

            timeButton1 = findViewById(R.id.timeButton1);
            timeButton2 = findViewById(R.id.timeButton2);
            timeButton3 = findViewById(R.id.timeButton3);
            timeButton4 = findViewById(R.id.timeButton4);

            timeButton1.setOnClickListener(clickListener);
            timeButton2.setOnClickListener(clickListener);
            timeButton3.setOnClickListener(clickListener);
            timeButton4.setOnClickListener(clickListener);

            timesButton1 = findViewById(R.id.timesButton1);
            timesButton2 = findViewById(R.id.timesButton2);
            timesButton3 = findViewById(R.id.timesButton3);

            timesButton1.setOnClickListener(clickListener);
            timesButton2.setOnClickListener(clickListener);
            timesButton3.setOnClickListener(clickListener);

            personNumLayout = findViewById(R.id.personNumLayout);

            personNumTextView = (TextView) findViewById(R.id.personNumTextView);

            personNameEditText = (EditText) findViewById(R.id.personNameEditText);
            personCarNumTextView = (TextView) findViewById(R.id.personCarNumTextView);
            personPhoneEditText = (EditText) findViewById(R.id.personPhoneEditText);
            alertTimeLayout = findViewById(R.id.alertTimeLayout);
            alertTimeDeleteImageView = findViewById(R.id.alertTimeDeleteImageView);

            // The phone field's listener set here is replaced later in checkPhoneEditText, because
            // a View holds only one focus listener.
            personPhoneEditText.setOnFocusChangeListener(focusChangeListener);
            personCarNumTextView.setOnFocusChangeListener(focusChangeListener);
            personNameEditText.setOnFocusChangeListener(focusChangeListener);

            personNumTextViewTag = findViewById(R.id.personNumTextViewTag);
            personNameEditTextTag = findViewById(R.id.personNameEditTextTag);
            inputCarNumLayout = findViewById(R.id.inputCarNumLayout);


            inputCarNumLayout.setOnClickListener(clickListener);
            personNumLayout.setOnClickListener(clickListener);

            alertTimeLayout.setOnClickListener(clickListener);

            alertTimeDeleteImageView.setOnClickListener(clickListener);


            startTimeSelectLayout = findViewById(R.id.startTimeSelectLayout);
            startTimeSelectLayout.setOnClickListener(clickListener);
            endTimeSelectLayout = findViewById(R.id.endTimeSelectLayout);
            endTimeSelectLayout.setOnClickListener(clickListener);
            /**
             * 键盘收起时清除输入框焦点
             */
            setKeyboardListener(new OnKeyboardVisibilityListener() {

                @Override
                public void onVisibilityChanged(boolean visible) {

                    // Clearing focus when the keyboard hides fires the focus listeners. They
                    // right-align the text and, for the phone field, run its format check.
                    if (!visible) {

                        if (personNameEditText != null) {
                            personNameEditText.clearFocus();
                        }

                        if (personPhoneEditText != null) {
                            personPhoneEditText.clearFocus();
                        }
                    }
                }
            });

            // The screen starts in usage mode 0, with the third button showing its default label.
            setSelectTimesType(0,0);
            /**
             * 选择地址
             */
            findViewById(R.id.hostSelectLayout);
            hostSelectTextView = (TextView) findViewById(R.id.hostSelectTextView);

            // The owner record drives setup: cEdition chooses between the two branches below and
            // cBrake decides whether the reminder row is shown.
            TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            String cEdition = tblOwner.getcEdition();

            if (alertTimeLayout != null) {
                personAlertTimesTextView = (TextView) findViewById(R.id.personAlertTimesTextView);
                //cBrake 为 1 时显示短信提醒模块
                if ("1".equals(tblOwner.getcBrake())) {
                    alertTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    alertTimeLayout.setVisibility(View.GONE);
                }
            }

            // Mode "1" shows the name and party-size tags; send() checks those tags' visibility to
            // decide whether the fields are required. The address line shows the community name,
            // and the doors are loaded without a callback.
            if ("1".equals(cEdition)) {
                swMenLayout = findViewById(R.id.swMenLayout);
                swMenLayout.setVisibility(View.VISIBLE);
                swMenTextView = (TextView) findViewById(R.id.swMenTextView);

                hostSelectTextView.setText(tblOwner.getCommunitycName());

                personNumTextViewTag.setVisibility(View.VISIBLE);
                personNameEditTextTag.setVisibility(View.VISIBLE);

                //获取可预约的门
                getSwDoors(null);


            } else {
                // Other modes hide the tags. send() then lets the name default to the door code
                // plus a fixed suffix and the party size default to "0".
                personNumTextViewTag.setVisibility(View.INVISIBLE);
                personNameEditTextTag.setVisibility(View.INVISIBLE);

                // This cleaned cAddress is shown only until getcAddressConnect(true) overwrites
                // the label below.
                String extra = tblOwner.getcAddress();
                if (!TextUtils.isEmpty(extra)) {
                    extra = extra.replace("-", "").replace(" ", "");
                }
                hostSelectTextView.setText(extra);


                tblTDoorBuildingSelected = new TblTDoorBuilding();
                tblTDoorUnitSelected = new TblTDoorUnit();
                tblTDoorHouseSelected = new TblTDoorHouse();

                // Only the first entry of the owner's "houses" list is used. An empty list throws;
                // the outer catch swallows it and the rest of setup is left undone. Each value is
                // cast directly to String or Map under the keys shown.
                Map houseMap = ((ArrayList<Map>) tblOwner.communityUser.get("houses")).get(0);
                tblTDoorHouseSelected.setBuildingcode((String) houseMap.get("cBuildingcode"));
                tblTDoorHouseSelected.setDoorcode((String) houseMap.get("cDoorcode"));
                tblTDoorHouseSelected.setOrgid((String) houseMap.get("cOrgid"));
                tblTDoorHouseSelected.setId((String) houseMap.get("id"));
                tblTDoorHouseSelected.setUnitcode((String) houseMap.get("cUnitcode"));

                // Building and unit come from maps nested inside the same house entry.
                Map building = (Map) houseMap.get("building");
                tblTDoorBuildingSelected.setId((String) building.get("id"));
                tblTDoorBuildingSelected.setRemarks((String) building.get("cRemarks"));
                tblTDoorBuildingSelected.setOrgid((String) building.get("cOrgid"));
                tblTDoorBuildingSelected.setName((String) building.get("cName"));
                tblTDoorBuildingSelected.setCode((String) building.get("cCode"));

                Map map = (Map) houseMap.get("unit");
                tblTDoorUnitSelected.setBuildingcode((String) map.get("cBuildingcode"));
                tblTDoorUnitSelected.setCode((String) map.get("cCode"));
                tblTDoorUnitSelected.setName((String) map.get("cName"));
                tblTDoorUnitSelected.setOrgid((String) map.get("cOrgid"));
                tblTDoorUnitSelected.setRemarks((String) map.get("cRemarks"));
                tblTDoorUnitSelected.setId((String) map.get("id"));
                tblTDoorUnitSelected.setMap((String) map.get("cMap"));


                String addr2 = tblOwner.getcAddressConnect(true);

                hostSelectTextView.setText(addr2);

                // The hint shows the default name that send() will use if the field stays empty.
                if (tblTDoorHouseSelected != null && tblTDoorHouseSelected.getDoorcode() != null) {
                    personNameEditText.setHint("请输入姓名(默认:" + tblTDoorHouseSelected.getDoorcode() + "访客)");
                }


                personNameEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // The default-name hint is restored whenever the field becomes empty
                            // while the name tag is hidden.
                            if (personNameEditTextTag.getVisibility() != View.VISIBLE && personNameEditText.getText().length() <= 0) {
                                personNameEditText.setHint("请输入姓名(默认:" + tblTDoorHouseSelected.getDoorcode() + "访客)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Attaches the contact icon and replaces the phone focus listener with one that also
            // validates.
            checkPhoneEditText();

            // The register button is attached last, so it does nothing if any earlier step threw.
            personRegisterButton.setOnClickListener(clickListener);

        } catch (Exception e) {
            e.printStackTrace();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries data sets the plate label.
        if (requestCode == requestCode_selectcar && resultCode == RESULT_OK) {
            if (data != null) {
                String carnum = data.getStringExtra("carnum");
                if (personCarNumTextView != null) {
                    personCarNumTextView.setText(carnum);
                }
            }
        }else if (requestCode == REQUEST_CONTACT && data != null) {

            // The contact result is checked for data only, not for resultCode. The contact id is
            // the last path segment of the returned URI, it filters the phone table, and only the
            // first matching row is read.
            Uri contactData = data.getData();
            if (contactData != null) {
                String contactId = contactData.getLastPathSegment();
                if (!TextUtils.isEmpty(contactId)) {
                    ContentResolver contentResolver = getContentResolver();
                    Cursor phone = null;
                    String usernumber="";
                    String username="";
                    try {
                        phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);

                        if (phone != null && phone.moveToNext()) {
                            usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            username = phone.getString(phone.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed in finally. Normalisation also runs there, so after
                        // a failed query the empty number falls through to the error toast.
                        if (phone != null) {
                            phone.close();
                        }
                        try {
                            // Normalisation example: "+86 139-1234-5678" becomes "+86
                            // 13912345678", then "86 13912345678", then " 13912345678", then
                            // "13912345678". That result passes the check below. Spaces are
                            // removed only after the "86" strip, so "86" must be the first
                            // characters once dashes and plus signs are gone.
                            usernumber = usernumber.trim();
                            usernumber = usernumber.replace("-", "");
                            usernumber = usernumber.replace("+", "");
                            usernumber = usernumber.startsWith("86") ? usernumber.substring(2) : usernumber;
                            usernumber = usernumber.replaceAll(" ","");
                            // Only an 11-character number starting with 1 is accepted, and then
                            // both the name and the phone fields are overwritten.
                            if (usernumber.startsWith("1") && usernumber.length() == 11) {

                                personNameEditText.setText(username);
                                personPhoneEditText.setText(usernumber);

                            } else {
                                toastShow("请输入正确的联系电话");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }
            }
        }
    }

    /**
     * 控制软键盘开关
     *
     * @param txtSearchKey 目标输入框
     * @param status       软键盘状态
     * @param delay        延迟时间毫秒
     */
    public void KeyBoard(final EditText txtSearchKey, final String status, long delay) {
        // Runs once after at least 100 ms, because smaller delays are raised to 100. Cancelling
        // the Timer inside its own task stops its thread after this single run, and the focus and
        // keyboard calls are posted to the UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        txtSearchKey.requestFocus();
                        InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Any status other than "open" hides the keyboard; a null status throws.
                        if (status.equals("open")) {
                            m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                        } else {
                            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        }
                    }
                });
            }

        }, delay < 100 ? 100 : delay);
    }

    /**
     *
     * @param times  2为按次 ，下面times为几次卡
     * @param times_2
     */
    private synchronized void setSelectTimesType(int times,int times_2){
        // Exactly one of the three buttons is selected for times 0, 1 or 2; any other value
        // selects none.
        timesButton1.setSelected(times==0);
        timesButton2.setSelected(times==1);
        timesButton3.setSelected(times==2);

        timesButtonSelectType = times;
        // The count and the label change only when timesButton3 is a Button; otherwise
        // timesForTimesButtonSelectType2 keeps its previous value.
        if(timesButton3 instanceof Button){
            if(times==2){
                // A count of 0 or less becomes 1, so mode 2 always records at least one use.
                times_2 = times_2<=0?1:times_2;
                ((Button) timesButton3).setText(times_2+"次");
                timesForTimesButtonSelectType2 = times_2;
            }else{
                timesForTimesButtonSelectType2 = -1;
                ((Button) timesButton3).setText("多次");
            }
        }
    }

    /**
     * Sets the start, drops the end and deselects the duration buttons. setSelectTimeType(0) then
     * redraws the labels, showing the new start and an empty end.
     */
    public void setStartDate(Date date){

        startDate = date;
        endDate=null;
        setSelectTimeType(0);
    }

    /**
     * With a start present, an end that is not more than 10 seconds after it is refused with a
     * toast. For a start of 09:00:00, an end of 09:00:10 is refused and 09:00:11 is kept. An
     * accepted end deselects the duration buttons, because a manual end replaces any preset span.
     */
    public void setEndDate(Date date){

        if(startDate!=null && date.getTime()-startDate.getTime()<=10000){
            toastShow("预约开始时间不能晚于预约结束时间~\n请您重新填写结束时间~");
            endDate = null;
            if(endTimeTextView!=null){
                endTimeTextView.setText("");
            }
        }else{
            endDate = date;
            setSelectTimeType(0);
        }


    }

    /**
     * Selects the one duration button that matches type, where 0 selects none, and then recomputes
     * and redraws the window.
     */
    private synchronized void setSelectTimeType(int type){
        timeButton1.setSelected(type==1);
        timeButton2.setSelected(type==2);
        timeButton3.setSelected(type==3);
        timeButton4.setSelected(type==4);

        refreshTimeTextView(true,type);
    }

    private void refreshTimeTextView(boolean accordStartTime,int type){

        // Maps type to a span in hours: 1 gives 2, 2 gives 4, 3 gives 24 and 4 gives 72. Type 0
        // changes no dates and only redraws.
        int hoursEnd = 2;
        if(type==2){
            hoursEnd = 4;
        }else if (type==3){
            hoursEnd = 24;
        }else if (type==4){
            hoursEnd = 72;
        }

        //计算默认时间
        if(type!=0 && (startDate!=null || endDate!=null )){

            Date now = new Date();

            if(startDate==null || startDate.compareTo(now)<0){
                startDate = now;
            }

            // With accordStartTime false and an end present, the start moves to end minus the span
            // when the gap exceeds both one minute and the span; otherwise the end is recomputed
            // from the start.
            if(!accordStartTime && endDate!=null){

                // The span is computed in int milliseconds; 72 hours is 259,200,000, which is
                // within int range.
                if(endDate.getTime()-startDate.getTime()>60*1000 && endDate.getTime()-startDate.getTime()>=(hoursEnd*60*60*1000)){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(endDate.getTime()-hoursEnd*60*60*1000);
                    startDate = calendar.getTime();
                }else{
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startDate.getTime()+hoursEnd*60*60*1000);
                    endDate = (calendar.getTime());
                }
            }else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startDate.getTime()+hoursEnd*60*60*1000);
                endDate = (calendar.getTime());
            }
        }
        // Both labels use "yyyy/MM/dd HH:mm", and a null date shows as empty.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if(startDate!=null){
            startTimeTextView.setText(df.format(startDate));
        }else{
            startTimeTextView.setText("");
        }
        if(endDate!=null){
            endTimeTextView.setText(df.format(endDate));
        }else{
            endTimeTextView.setText("");
        }

    }

    /**
     * Copies the text fields and the shared dates and usage mode into a new FkRegisterData. Empty
     * fields arrive as empty strings.
     */
    public FkRegisterData getFkRegisterData(){
        FkRegisterData fkRegisterData = new FkRegisterData();
        fkRegisterData.personName = personNameEditText.getText().toString();
        fkRegisterData.personCarNum = personCarNumTextView.getText().toString();
        fkRegisterData.personPhone = personPhoneEditText.getText().toString();
        fkRegisterData.personNum = personNumTextView.getText().toString();
        fkRegisterData.startDate = startDate;
        fkRegisterData.endDate = endDate;
        fkRegisterData.alertDate = alertDate;
        fkRegisterData.timesButtonSelectType = timesButtonSelectType;
        fkRegisterData.timesForTimesButtonSelectType2=timesForTimesButtonSelectType2;
        return fkRegisterData;
    }

    public void send(){
        // Validation stops at the first failure, in this order: address (modes other than "1"),
        // start and end, name, party size, then the reminder rules. Each failure shows a toast and
        // usually opens the picker or keyboard for that field.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        String cEdition = tblOwner.getcEdition();


        boolean isSqType = !"1".equals(cEdition);

        if(isSqType && tblTDoorHouseSelected==null){
            toastShow("请输入预约地址");
            return;
        }

        final FkRegisterData registerData = getFkRegisterData();

        if(registerData.startDate==null || registerData.endDate==null){
            toastShow("请输入预约时间");
            // A missing start opens the start picker, otherwise the end picker. performClick goes
            // back through clickListener.
            if(registerData.startDate==null){

                startTimeSelectLayout.performClick();
            }else{
                endTimeSelectLayout.performClick();
            }
            return;
        }

        if (personNameEditTextTag.getVisibility()==View.VISIBLE){
            if (TextUtils.isEmpty(registerData.personName)){
                toastShow("请填写姓名");

                // If the phone field has focus, it is cleared first and the keyboard for the name
                // opens after 600 ms instead of 100.
                if(personPhoneEditText.isFocused()){
                    personPhoneEditText.clearFocus();
                    KeyBoard(personNameEditText,"open",600);
                }else{
                    KeyBoard(personNameEditText,"open",100);
                }

                return;
            }
        } else if(TextUtils.isEmpty(registerData.personName)) {
            // An optional empty name becomes the door code plus a fixed suffix; without a door
            // code it stays empty.
            if(tblTDoorHouseSelected!=null && tblTDoorHouseSelected.getDoorcode()!=null) {
                registerData.personName = tblTDoorHouseSelected.getDoorcode() + "访客";
            }
        }



        // An empty count becomes "0", so the Integer.valueOf here and in toTDoorVisitappoint get
        // digits; when the count is required, "0" fails the check.
        if(TextUtils.isEmpty(registerData.personNum)){
            registerData.personNum = "0";
        }
        if (personNumTextViewTag.getVisibility()==View.VISIBLE && Integer.valueOf(registerData.personNum)<=0){
            toastShow("请填写来访人数");

            if(personNameEditText.isFocused())
                personNameEditText.clearFocus();
            if(personPhoneEditText.isFocused())
                personPhoneEditText.clearFocus();
            personNumLayout.performClick();
            return;
        }

        // Applies only while the reminder row is visible. A phone and a plate together require a
        // reminder, and a reminder requires both, checked phone first, then plate.
        if(alertTimeLayout!=null && alertTimeLayout.getVisibility() == View.VISIBLE){
            if(!TextUtils.isEmpty(registerData.personPhone) && !TextUtils.isEmpty(registerData.personCarNum) && registerData.alertDate==null){
                toastShow("请输入短信提醒时间");
                alertTimeLayout.performClick();
                return;
            }
            if(registerData.alertDate!=null){
                if(TextUtils.isEmpty(registerData.personPhone)){
                    toastShow("请输入联系电话");
                    if(personNameEditText.isFocused()){
                        personNameEditText.clearFocus();
                        KeyBoard(personPhoneEditText,"open",600);
                    }else{
                        KeyBoard(personPhoneEditText,"open",100);
                    }

                    return;
                }else if(TextUtils.isEmpty(registerData.personCarNum)){
                    toastShow("请输入访客车牌");
                    if(personNameEditText.isFocused()){
                        personNameEditText.clearFocus();
                    }
                    if(personPhoneEditText.isFocused()){
                        personPhoneEditText.clearFocus();
                    }
                    inputCarNumLayout.performClick();
                    return;
                }
            }
        }


        // Converts the selected building, unit and house into the TDoorHouse server model.
        // toTDoorVisitappoint uses it for the door code, the building and unit ids and the address
        // text.
        if(isSqType){

            if(tblTDoorHouseSelected!=null){
                TDoorBuilding tDoorBuilding = new TDoorBuilding();
                tDoorBuilding.setId(tblTDoorBuildingSelected.getId());
                tDoorBuilding.setcCode(tblTDoorBuildingSelected.getCode());
                tDoorBuilding.setcName(tblTDoorBuildingSelected.getName());

                TDoorUnit tDoorUnit = new TDoorUnit();
                tDoorUnit.setId(tblTDoorUnitSelected.getId());
                tDoorUnit.setcCode(tblTDoorUnitSelected.getCode());
                tDoorUnit.setcName(tblTDoorUnitSelected.getName());

                TDoorHouse tDoorHouse = new TDoorHouse();
                tDoorHouse.setId(tblTDoorHouseSelected.getId());
                tDoorHouse.setBuilding(tDoorBuilding);
                tDoorHouse.setUnit(tDoorUnit);
                tDoorHouse.setcDoorcode(tblTDoorHouseSelected.getDoorcode());
                registerData.tDoorHouse = tDoorHouse;

                TDoorVisitappoint tDoorVisitappoint = registerData.toTDoorVisitappoint();

                sendData(tDoorVisitappoint);

            }else{
                toastShow("无门信息，无法进行登记");
            }

        }else{
            // Mode "1" posts at once if doors are already loaded. Otherwise it loads them first
            // and posts from the callback, which runs only when the door request succeeds. The
            // visit house name is taken from the address label.
            if (swDoorCodes.size() > 0) {
                TDoorVisitappoint tDoorVisitappoint = registerData.toTDoorVisitappoint();
                tDoorVisitappoint.setcVisithousename(hostSelectTextView.getText().toString());
                sendData(tDoorVisitappoint);
            } else {
                getSwDoors(new OnGetSwDoorsInterface() {
                    @Override
                    public void onBack(boolean flag) {

                        TDoorVisitappoint tDoorVisitappoint = registerData.toTDoorVisitappoint();
                        tDoorVisitappoint.setcVisithousename(hostSelectTextView.getText().toString());

                        if (flag) {
                            sendData(tDoorVisitappoint);
                        } else {
                            toastShow("没有获取到开门权限信息");
                        }
                    }
                });
            }
        }


    }

    public void sendData(TDoorVisitappoint tDoorVisitappoint) {

        // The reminder is checked against the clock again because time passes between picking and
        // sending. A reminder no more than 2 seconds after now is cleared and nothing is posted,
        // so the user must pick a new one.
        if(alertDate!=null && alertDate.getTime()-(new Date().getTime())<=2000){
            toastShow("提醒时间不能早与当前时间~\n请您重新填写提醒时间");
            alertDate = null;
            return;
        }

        // On a success response, the record is rebuilt from the returned map with
        // DBIndenty.setValuesFromMap and returned as "data" with RESULT_OK, plus "swdoors" in mode
        // "1", and the form closes. A failure response shows the server's message; a null response
        // asks the user to retry.
        WyPadServer.insertVisitAppoint(tDoorVisitappoint, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {

            }

            @Override
            public void onGetData(Object object, int errorcode, String errmsg, Object tag, long requestTime) {

                if (object != null) {
                    Map mapData = (Map) object;
                    if (CommonServer.isSuccess(mapData)) {
                        TDoorVisitappoint visitappoint = new TDoorVisitappoint();
                        DBIndenty.setValuesFromMap(visitappoint, mapData);
                        Intent intent = new Intent();
                        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
                        String cEdition = tblOwner.getcEdition();
                        if ("1".equals(cEdition)) {
                            intent.putIntegerArrayListExtra("swdoors", swDoorCodes);
                        }
                        intent.putExtra("data", visitappoint);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        toastShow(CommonServer.getErrorMessage(mapData));
                    }
                } else {
                    toastShow("登记失败,请重试");
                }

            }
        }, new CommonServer.WebProgressInterface() {
            // Supplies the context and the message text for the progress display during the
            // request.
            @Override
            public Context onContext() {
                return getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在发送信息";
            }
        }, true);

    }

    /**
     * 查询绑定地址
     */
    public synchronized void showAddressSelectFragment() {

        // Returns silently when logged out or when there is no owner record.
        if (!MemData.getInstance().getLoginState()) {
            return;
        }

        final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if (tblOwner == null) {
            return;
        }

        tblOwner.getOrgid();
        Object ownerid = tblOwner.getId();

        //查询业主绑定的地址
        final List<TblTDoorHouse> doorHouses = TblTDoorHouse.findDatas("", "" + ownerid);

        // Builds one label per house: building name, then unit name, then door code, skipping a
        // building or unit that is not found. For example "B3", "U2" and "1201" give "B3U21201".
        if (doorHouses != null && doorHouses.size() > 0) {

            final ArrayList<String> addresses = new ArrayList<>();

            for (int i = 0; i < doorHouses.size(); i++) {

                TblTDoorHouse tbl = doorHouses.get(i);
                String houseBuildingcode = tbl.getBuildingcode();
                String houseUnitcode = tbl.getUnitcode();

                TblTDoorBuilding building = TblTDoorBuilding.findData(houseBuildingcode);
                TblTDoorUnit unit = TblTDoorUnit.findData(houseUnitcode);

                String title = "";
                if (building != null) {
                    title = (building.getName());
                }

                if (unit != null) {
                    if (TextUtils.isEmpty(title)) {
                        title = (unit.getName());
                    } else {
                        title += (unit.getName());
                    }
                }
                String doorCode = tbl.getDoorcode();
                if (TextUtils.isEmpty(title)) {
                    title = doorCode;
                } else {
                    title += (doorCode);
                }

                addresses.add(title);
            }

            String tag = "addressSelect";

            Fragment fgTmp = getSupportFragmentManager().findFragmentByTag(tag);

            // Any earlier address picker with the same tag is dismissed, so only one is shown.
            if (fgTmp != null && fgTmp instanceof SingleNumberDialogFragment) {
                ((SingleNumberDialogFragment) fgTmp).dismiss();
            }

            final SingleNumberDialogFragment fg = SingleNumberDialogFragment.newInstance("", addresses.toArray(new String[]{}), 0);

            fg.setListener(new SingleNumberDialogFragment.OnSelectDialogListener() {
                @Override
                public void onClicked(NumberPicker pikers) {
                    String num0 = pikers.getDisplayedValue();

                    try {
                        // The chosen label is mapped back with indexOf, so houses with identical
                        // labels all resolve to the first of them.
                        int index = addresses.indexOf(num0);
                        if (index >= 0) {
                            tblTDoorHouseSelected = doorHouses.get(index);
                        }


                        if (tblTDoorHouseSelected != null) {
                            String houseBuildingcode = tblTDoorHouseSelected.getBuildingcode();
                            String houseUnitcode = tblTDoorHouseSelected.getUnitcode();

                            // Building and unit are looked up by the house's codes. Only when both
                            // are found is the address shown and the dialog dismissed; otherwise a
                            // toast names the failed lookup and the dialog stays open.
                            tblTDoorBuildingSelected = TblTDoorBuilding.findData(houseBuildingcode);
                            tblTDoorUnitSelected = TblTDoorUnit.findData(houseUnitcode);

                            if (tblTDoorBuildingSelected != null && tblTDoorUnitSelected != null) {
                                if (hostSelectTextView != null) {

                                    String hostSelectLD = tblTDoorBuildingSelected != null ? tblTDoorBuildingSelected.getName() : "";
                                    String hostSelectDy = tblTDoorUnitSelected != null ? tblTDoorUnitSelected.getName() : "";
                                    String hostSelectHouseNumber = tblTDoorHouseSelected != null ? tblTDoorHouseSelected.getDoorcode() : "";
                                    String addr = (hostSelectLD == null ? "" : hostSelectLD) + (hostSelectDy == null ? "" : hostSelectDy) + (hostSelectHouseNumber == null ? "" : hostSelectHouseNumber);

                                    hostSelectTextView.setText(addr);
                                }

                                fg.dismiss();
                            } else {
                                String error;
                                if (tblTDoorBuildingSelected == null) {
                                    error = "获取楼栋信息失败";
                                } else {
                                    error = "获取单元信息失败";
                                }
                                toastShow(error);
                            }
                        } else {
                            toastShow("获取住宅信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            fg.show(getSupportFragmentManager(), tag);
        } else {
            toastShow("没有找到相关信息");
        }
    }

    /**
     * 获取可预约的门
     */
    public void getSwDoors(final OnGetSwDoorsInterface onGetSwDoorsInterface) {

        // Returns without calling the callback when logged out or when there is no owner record,
        // so a send() waiting on it does nothing more.
        if (!MemData.getInstance().getLoginState()) {
            return;
        }

        final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if (tblOwner == null) {
            return;
        }

        CommonServer.appointDoors(tblOwner.getId(), Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {

            }

            @Override
            public void onGetData(Object object, int errorcode, String errmsg, Object tag, long requestTime) {

                if (object != null) {
                    Map mapData = (Map) object;
                    if (CommonServer.isSuccess(mapData)) {
                        // flag starts true and is not changed below, so the callback gets true for
                        // any success response, even one with no appointable door.
                        boolean flag = true;

                        ArrayList<Map> doorCodes = (ArrayList<Map>) mapData.get("doors");

                        if (doorCodes != null) {
                            ArrayList<Map> swDoors = new ArrayList<Map>();

                            String swMenText = "";
                            // Keeps doors whose cAppoint is "1". Each code is read as a Double and
                            // stored as an int, and each name is added to the label with a "/"
                            // before it once the label holds more than one character. A failed
                            // cast skips only that door. Codes are added without clearing the
                            // list, so each call adds its doors again.
                            for (int i = 0; i < doorCodes.size(); i++) {
                                try {
                                    Map doorcode = doorCodes.get(i);
                                    if ("1".equals(doorcode.get("cAppoint"))) {
                                        Double cDoorCode = (Double) doorcode.get("cDoorcode");
                                        swDoorCodes.add(cDoorCode.intValue());
                                        if (swMenText.length() > 1) {
                                            swMenText += "/";
                                        }
                                        swMenText += doorcode.get("cName");

                                        swDoors.add(doorcode);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            swMenTextView.setText(swMenText);
                        }

                        // The callback runs only for a success response; failures show a toast
                        // instead.
                        if (onGetSwDoorsInterface != null) {
                            onGetSwDoorsInterface.onBack(flag);
                        }
                    } else {
                        toastShow(CommonServer.getErrorMessage(mapData));
                    }

                } else {
                    toastShow("获取权限信息失败,请重试");
                }
            }


        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在获取权限信息";
            }
        }, true);

    }

    /**
     * Result callback for getSwDoors; send() posts only when flag is true.
     */
    public interface OnGetSwDoorsInterface{
        void onBack(boolean flag);
    }

    /**
     * Form snapshot: getFkRegisterData builds it from the screen, setTDoorVisitappoint fills it
     * from a saved record, and toTDoorVisitappoint turns it into the server model.
     */
    public static class FkRegisterData{

        public String userType;
        public String state = "2" ;//预约状态 0预约
        public String personNum;
        public String personName;
        public Date startDate;
        public Date endDate;
        public Date alertDate;
        public String personPhone;
        public String personCarNum ;

        public TDoorVisitappoint tDoorVisitappoint;

        public int timesButtonSelectType = 0;//2 为按次
        public int timesForTimesButtonSelectType2 = -1;//timesButtonSelectType==2 才有效，按次时几次

        public TDoorHouse tDoorHouse = null;

        public boolean isDateScheduled(){
            return "0".endsWith(state);

        }

        /**
         * Encodes the fixed id with the start time in seconds, or 0 without a start. The code gets
         * one leading "0" if it is shorter than 10 characters, then the start's seconds within the
         * minute are added as two digits: 1000 s gives 1000 % 60 = 40 and adds "40", while 65 s
         * gives 5 and adds "05".
         */
        public  String getQrcodeContent(){
            long fkid = 40001;
            long startTimeLong = startDate!=null?startDate.getTime()/1000:0;

            String temp = "" + QRcodeEncode.FKCodeGen(fkid, startTimeLong);

            if (temp.length() < 10) {
                temp = "0" + temp;
            }


            int seconds = (int)(startTimeLong % 60);
            if (seconds < 10) {
                temp += "0";
            }

            temp += ("" + seconds);

            return temp;
        }

        public String getState(){
            return  state;
        }
        /**
         * The label is chosen by isDateScheduled.
         */
        public String getDateType() {
            return isDateScheduled() ? "预约来访" : "临时来访";
        }
        public String getFormatDate() {
            return formatDate(startDate);
        }
        /**
         * Formats the date as yyyy-MM-dd followed by a morning or afternoon marker; AM_PM 0 means
         * morning.
         */
        public static String formatDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int type = calendar.get(Calendar.AM_PM);
            return new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + (type == 0 ? "上午" : "下午");
        }

        /**
         * Reads the owner from MemData at call time. The ids go through String.valueOf and
         * Integer.valueOf, so they must be numeric text. cUserid is set only when the owner has
         * one, and cCreateby copies it, so it is null otherwise. personNum must also parse as an
         * integer.
         */
        public TDoorVisitappoint toTDoorVisitappoint(){
            TDoorVisitappoint tDoorVisitappointNew = new TDoorVisitappoint();

            TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            String userType = ""+tblOwner.userType;


            tDoorVisitappointNew.setcBoxusercode(tblOwner.getcBoxusercode());
            tDoorVisitappointNew.setcCommunityuid(Integer.valueOf(String.valueOf(tblOwner.getId())));
            if(tblOwner.getcUserid()!=null){
                tDoorVisitappointNew.setcUserid(Integer.valueOf(String.valueOf(tblOwner.getcUserid())));
            }

            tDoorVisitappointNew.setcVisitusername(tblOwner.getcRealName());
            tDoorVisitappointNew.setcVisittel(tblOwner.getcTel());

            tDoorVisitappointNew.setcCreateby(tDoorVisitappointNew.getcUserid());
            tDoorVisitappointNew.setcUsertype(userType);
            tDoorVisitappointNew.setcOrgid(tblOwner.getOrgid());
            tDoorVisitappointNew.setcVittnum(Integer.valueOf(personNum));
            tDoorVisitappointNew.setcName(personName);
            tDoorVisitappointNew.setcTel(personPhone);
            tDoorVisitappointNew.setcCarid(personCarNum);
            // Each new appointment is sent with flag "0".
            tDoorVisitappointNew.setcFlag("0");
            tDoorVisitappointNew.setcVisitstart(startDate);
            tDoorVisitappointNew.setcVisitend(endDate);

            tDoorVisitappointNew.setcSendtime(alertDate);

            // Address fields are filled only when tDoorHouse is set. cBuildingcode and cUnitcode
            // receive the building and unit ids, and the house name joins building name, unit name
            // and door code, with nulls as empty. In mode "1" send() sets the house name from the
            // label instead.
            if(tDoorHouse!=null){
                tDoorVisitappointNew.setcDoorcode(tDoorHouse.getcDoorcode());

                String hostSelectLD = "";
                if(tDoorHouse!=null && tDoorHouse.getBuilding()!=null){
                    hostSelectLD = tDoorHouse.getBuilding().getcName();
                    tDoorVisitappointNew.setcBuildingcode(tDoorHouse.getBuilding().getId());
                }
                String hostSelectDy = "";
                if(tDoorHouse!=null && tDoorHouse.getUnit()!=null){
                    hostSelectDy = tDoorHouse.getUnit().getcName();
                    tDoorVisitappointNew.setcUnitcode(tDoorHouse.getUnit().getId());
                }
                String hostSelectHouseNumber = tDoorHouse.getcDoorcode();

                String addr = (hostSelectLD==null?"":hostSelectLD)+(hostSelectDy==null?"":hostSelectDy)+(hostSelectHouseNumber==null?"":hostSelectHouseNumber);
                tDoorVisitappointNew.setcVisithousename(addr);

            }

            return tDoorVisitappointNew;
        }

        /**
         * Loads the fields from a saved record. A null record gives empty strings, null dates and
         * state "0", and the reminder is always cleared.
         */
        public void setTDoorVisitappoint(TDoorVisitappoint tDoorVisitappoint){
            this.tDoorVisitappoint = tDoorVisitappoint;

            this.personNum =  tDoorVisitappoint!=null?(""+tDoorVisitappoint.getcVittnum()):"";
            this.personName = tDoorVisitappoint!=null?tDoorVisitappoint.getcName():"";
            this.personPhone = tDoorVisitappoint!=null?tDoorVisitappoint.getcTel():"";
            this.personCarNum = tDoorVisitappoint!=null?tDoorVisitappoint.getcCarid():"";
            this.startDate = tDoorVisitappoint!=null?tDoorVisitappoint.getcVisitstart():null;
            this.endDate = tDoorVisitappoint!=null?tDoorVisitappoint.getcVisitend():null;
            this.state = tDoorVisitappoint!=null?tDoorVisitappoint.getcFlag():"0";
            this.alertDate = null;
        }
    }

    public void checkPhoneEditText() {

        // The contact icon is optional; without it the phone can only be typed.
        View imageView1 = findViewById(R.id.imageView1);

        if (imageView1 != null) {
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startContact();
                }
            });
        }

        personPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a toast after each edit whose text does not start with "1". This includes
                // clearing the field, because empty text does not start with 1.
                if (personPhoneEditText.getText() != null) {
                    String text = personPhoneEditText.getText().toString();
                    // 号码须以1开头
                    if (!text.startsWith("1")) {
                        toastShow("请输入正确的联系电话");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Replaces the shared focus listener for the phone field. It keeps the same alignment, and
        // on blur a non-empty number must start with 1 and have 11 characters or a toast is shown.
        // An empty field passes here, and any exception is ignored.
        personPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (v instanceof EditText) {
                        EditText editText = (EditText) v;
                        if (hasFocus) {
                            editText.setGravity(Gravity.CENTER);
                        } else {
                            editText.setEnabled(false);
                            editText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                            editText.setEnabled(true);
                        }
                    }
                    if (!hasFocus) {
                        if (!TextUtils.isEmpty(personPhoneEditText.getText().toString())) {
                            String phone = personPhoneEditText.getText().toString();
                            //输入内容验证
                            if (phone.startsWith("1") && phone.length()==11) {
                            } else {
                                toastShow("请输入正确的联系电话");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Permission results arrive in onRequestPermissionsResult, apart from onActivityResult, so
     * sharing the value 1 with requestCode_selectcar does not mix the two.
     */
    static final int requestCode_permission_contacts = 1;
    /**
     * Opens the contact picker only once permission is held. Otherwise checkContactsPermission
     * asks for it, and a grant reopens the picker from onRequestPermissionsResult.
     */
    private void startContact() {

        if (checkContactsPermission()) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);

            startActivityForResult(intent, REQUEST_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == requestCode_permission_contacts) {
            // A grant opens the picker again. A denial shows a dialog whose retry asks again on M
            // and above and whose cancel does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContact();
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要读取通讯录，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    requestCode_permission_contacts);
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();

            }
        }
    }

    public boolean checkContactsPermission() {
        // Below M, permissions are granted at install time, so the method returns true. On M and
        // above a missing permission starts the request and returns false; the answer comes back
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},
                        requestCode_permission_contacts);

                return false;
            } else {
                return true;
            }
        }

        return true;
    }
}
