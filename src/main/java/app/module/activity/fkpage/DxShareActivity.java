/*
 * Lets the user enter up to five mobile numbers, typed or picked from contacts, and send an SMS
 * visit invitation through YzPhoneServer.sendVisitSMS. The phones list is the shared model. The
 * adapter draws one row per entry plus a trailing add-button row, and each row's TextWatcher
 * writes edits back into the list. clearRow and the add button shrink or grow it, and
 * onActivityResult fills in a picked number. Contact picking runs through startContact, the
 * permission check and its callback, with positionToSetContactor carrying the target row across
 * them.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.HttpHandler;

/**
 * 短信分享页面
 */
public class DxShareActivity extends BaseActivity {

    CommonToolBar commonToolBar; //标题栏
    ExRecyclerView exRecyclerView;
    /**
     * One string per input row, where an empty string means a blank row. onCreate seeds one blank
     * entry and the add button caps the list at five.
     */
    ArrayList<String> phones = new ArrayList<>();
    /**
     * Both request codes equal 1 but never meet: this one is matched only in
     * onRequestPermissionsResult, REQUEST_CONTACT only in onActivityResult.
     */
    static final int requestCode_permission_contacts = 1;
    private final static int REQUEST_CONTACT = 1;

    /**
     * Intent extra keys read in onCreate; if either value is missing, sending stops with a toast
     * before the confirmation dialog.
     */
    public static final String key_visitid = "visitid";
    public static final String key_qrcode = "qrcode";
    public String visitid;
    public String qrcode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_list);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);//设置监听事件
        commonToolBar.setTitle("短信分享");

        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("发送");

        visitid = getIntent().getStringExtra(key_visitid);
        qrcode = getIntent().getStringExtra(key_qrcode);

        exRecyclerView = (ExRecyclerView) findViewById(R.id.exRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        RecylerViewAdapter adapter = new RecylerViewAdapter();
        exRecyclerView.setRecylerViewAdater(adapter);
        exRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_layout_default0));
        // Seeds one blank entry so the page opens with a single input row above the add-button
        // row.
        if (phones != null) {
            phones.add("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //通用click监听事件
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                closeActivity();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // msg builds the confirmation text two numbers per line: a line break goes before
                // every even-counted entry, so numbers a, b, c give a break, a;b;, another break,
                // then c;.
                String msg = "";
                int count = 0;
                final ArrayList<String> phoneToSend = new ArrayList<>();
                for (int i = 0; i < phones.size(); i++) {
                    String phone = phones.get(i);
                    // Blank rows are skipped, but any non-blank entry that is not 1 followed by
                    // ten digits aborts the whole send with a toast naming it.
                    if (!TextUtils.isEmpty(phone) && !isMobileNumOrEmail(0, phone)) {
                        toastShow("手机号码" + phone + "格式错误，请重新填写");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(phone)) {
                            phoneToSend.add(phone);
                            if (count % 2 == 0) {
                                msg += "\r\n";
                            }
                            msg += phone + ";";
                            count++;
                        }
                    }
                }
                // Checks run in order (at least one number, then visit id, then QR code); the
                // first failure toasts and returns without showing the dialog.
                if (phoneToSend.size() <= 0) {
                    toastShow("请添加手机号");
                    return;
                } else if (TextUtils.isEmpty(visitid)) {
                    toastShow("未找到预约信息");
                    return;
                } else if (TextUtils.isEmpty(qrcode)) {
                    toastShow("未找到二维码信息");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("是否要给以下号码发送短信邀请？" + msg);
                builder.setPositiveButton("确认发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//点击“确认发送”按钮的响应事件
                        // The request goes out only after the user confirms, using phoneToSend as
                        // collected at click time rather than later edits to phones.
                        YzPhoneServer.sendVisitSMS(phoneToSend, visitid, qrcode, Map.class, new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                            }

                            @Override
                            public void onGetData(Object data, int errormode, String errormsg, Object o, long l) {
                                // A non-null response is a map judged by CommonServer.isSuccess:
                                // success closes the page, failure shows the server's message. A
                                // null response shows errormsg, or a generic failure toast when
                                // that is empty.
                                if (data != null) {
                                    Map mapData = (Map) data;
                                    if (CommonServer.isSuccess(mapData)) {
                                        toastShow("分享成功");
                                        closeActivity();
                                    } else {
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(errormsg)) {
                                        toastShow(errormsg);
                                    } else {
                                        toastShow("分享失败");
                                    }
                                }
                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return null;
                            }

                            @Override
                            public Object onShowMsg() {
                                return null;
                            }
                        }, true);


                    }
                });

                builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//点击“返回修改”按钮的响应事件
                    }
                });
                // Not cancelable, so the dialog closes only through its two buttons; the negative
                // one does nothing beyond dismissing.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
        }
    };

    /**
     * 验证手机号码、邮箱是否正确
     *
     * @param i 0为验证手机 1为验证邮箱
     */
    public static boolean isMobileNumOrEmail(int i, String strInput) {
        // Null or empty input returns false before any pattern is built. With i = 0 the input must
        // be exactly eleven digits starting with 1: 10000000000 matches, while ten digits, twelve
        // digits or a leading 2 do not.
        if (TextUtils.isEmpty(strInput)) {
            return false;
        } else {
            boolean isPatternMatched = false;
            String pattern = "";
            if (i == 0) {
                // 验证手机号正则表达式
                pattern = "^(1)\\d{10}$";
            }
            if (i == 1) {
                // 验证邮箱正则表达式
                pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            }
            // For any i other than 0 or 1 the pattern stays empty, which matches only the empty
            // string, so every non-empty input returns false.
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(strInput);
            isPatternMatched = m.matches();
            return isPatternMatched;
        }

    }

    /**
     * Called from a row's delete icon. With more than one entry and remove set, the entry is
     * removed and later rows shift up; with a single entry it is only blanked, so this method
     * never leaves the list without an input row.
     */
    public void clearRow(int position, boolean remove) {
        if (phones == null || exRecyclerView == null || position < 0) {
            return;
        }
        if (phones.size() > 1 && remove) {//只有一条的话就不要删除了
            phones.remove(position);
        } else {
            phones.set(position, "");
        }
        // Needed because phones was changed directly and the adapter reads it on every bind.
        exRecyclerView.refresh();
    }

    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        /**
         * Every row, including the trailing button row, is inflated from the same layout, and
         * binding later picks layout1 or layout2. A failed inflate returns null, which makes
         * onCompatCreateViewHolder return a null holder.
         */
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View v = null;
            int layoutId = R.layout.layout_fk_dx_share_rowview;
            try {
                v = View.inflate(parent.getContext(), layoutId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder holder = null;
            if (realContentView != null) {
                try {
                    holder = new RecylerViewHolder(realContentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return holder;
        }


        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                String data = null;
                // The last position equals phones.size(), so data stays null there; that row shows
                // only the add button.
                if (phones.size() > position) {
                    data = phones.get(position);
                }
                if (TextUtils.isEmpty(data)) {
                    holder.editText.setHint("请输入第" + (position + 1) + "个号码");
                }
                holder.col0TextView.setText("手机号码:");
                // The row at getItemCount() - 1 is the button row; the one at getItemCount() - 2
                // is the last phone row, directly above it.
                if (position == getItemCount() - 1) {
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout1.setVisibility(View.GONE);
                } else {//不是最后一个item
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.GONE);
                    if (holder.underLine != null) {
                        //倒数第一个行下面不需要显示下面分割线
                        if (position == getItemCount() - 2) {
                            holder.underLine.setVisibility(View.GONE);
                        } else {
                            holder.underLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Setting the text fires the row's TextWatcher, which writes the same value back
                // into phones. For the button row it is ignored because the position is past the
                // list.
                holder.editText.setText(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public int getItemCount() {
            // Adds one item beyond the phones entries for the add-button row, e.g. phones = [""]
            // shows two rows.
            return (phones != null ? phones.size() : 0) + 1;
        }

    }

    /**
     * Row a contact pick should fill. startContact sets it, and the permission callback and
     * onActivityResult read it, since neither receives the position.
     */
    private int positionToSetContactor = -1;

    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public EditText editText;
        public TextView col0TextView;
        public View imageView1, imageView2;
        public View button;//最后一行按钮
        public View underLine;
        public View layout1, layout2;//布局1为号码输入行，布局2为一个按钮

        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            col0TextView = (TextView) contnetView.findViewById(R.id.col0TextView);
            editText = (EditText) contnetView.findViewById(R.id.editText);
            // Caps typed input at eleven characters, the length the send check requires.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phone = s.toString();
                    if (!TextUtils.isEmpty(phone)) {
                        // getLayoutPosition maps the holder back to its phones entry; positions at
                        // or past phones.size(), such as the button row, are not written.
                        int position = getLayoutPosition();
                        if (position < phones.size()) {
                            phones.set(position, phone);
                        }
                    } else {
                        int position = getLayoutPosition();
                        if (position >= 0 && position < phones.size()) {
                            phones.set(position, "");
                        }
                    }
                }
            });
            underLine = contnetView.findViewById(R.id.underLine);
            imageView1 = contnetView.findViewById(R.id.imageView1);
            imageView2 = contnetView.findViewById(R.id.imageView2);
            // The contact icon starts the pick flow for this row; the delete icon below clears or
            // removes the row through clearRow.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    startContact(position);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    clearRow(position, true);
                }
            });
            layout1 = contnetView.findViewById(R.id.layout1);
            layout2 = contnetView.findViewById(R.id.layout2);
            // Starts hidden; onBindViewHolder decides per bound row whether layout1 or layout2 is
            // shown.
            layout2.setVisibility(View.GONE);
            button = contnetView.findViewById(R.id.button);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds a blank row only while fewer than five entries exist, so at most
                        // five numbers can be entered.
                        if (phones != null && phones.size() < 5) {//目前最多处理5个框
                            phones.add("");
                            exRecyclerView.refresh();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true at once below Android 6.0 or when READ_CONTACTS is already granted. Otherwise
     * it starts the system request and returns false, and the picker is opened later from
     * onRequestPermissionsResult.
     */
    public boolean checkContactsPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED)) {
            hasPermission = false;
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    requestCode_permission_contacts);
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果为空
        if (requestCode == requestCode_permission_contacts && grantResults.length > 0) {
            // Only the first result is read, since exactly one permission is requested under this
            // code.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要读取通讯录，您拒绝了该权限");
                // Retry re-issues the same request code, so its answer comes back through this
                // method again.
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//点击“重试”按钮的响应事件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    requestCode_permission_contacts);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//点击“取消”按钮的响应事件

                    }
                });
                builder.create();
                builder.show();
            } else {
                // On grant the saved row is reused; startContact re-checks the now granted
                // permission and opens the picker.
                startContact(positionToSetContactor);
            }
        }
    }


    private void startContact(int position) {
        // Stored before the permission check so that both paths, immediate or after the permission
        // dialog, fill the same entry.
        positionToSetContactor = position;
        if (checkContactsPermission()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CONTACT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick that returns no data is ignored; resultCode itself is not checked.
        if (requestCode == REQUEST_CONTACT && data != null) {
            Uri contactUri = data.getData();
            if (contactUri == null) return;
            // The contact id is the last segment of the returned contact URI and selects that
            // contact's rows in the phone data table.
            String contactId = contactUri.getLastPathSegment();
            if (TextUtils.isEmpty(contactId)) return;

            ContentResolver reContentResolverol = getContentResolver();
            Cursor cursor = null;
            String usernumber = "";
            try {
                // Only the first phone row found is used; a contact without numbers leaves
                // usernumber empty, so nothing is filled in.
                cursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "contact_id = ?",
                        new String[]{contactId},
                        null);
                //游标初始位于第一行之前
                if (cursor != null && cursor.moveToNext()) {
                    //得到号码
                    usernumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                //设置
                if (positionToSetContactor < phones.size() && !TextUtils.isEmpty(usernumber)) {
                    // Spaces are stripped before the duplicate check and before storing, e.g. "100
                    // 0000 0000" becomes "10000000000". Other characters remain, and the format is
                    // checked only at send time.
                    usernumber = usernumber.replace(" ", "");
                    if (phones.contains(usernumber)) {
                        toastShow("您已经添加该号码");
                    } else {
                        phones.set(positionToSetContactor, usernumber);
                        if (exRecyclerView != null) {
                            // Only the filled row is refreshed, since no rows were added or
                            // removed.
                            exRecyclerView.refresh(positionToSetContactor);
                        }
                    }
                }
            }
        }
    }
}
