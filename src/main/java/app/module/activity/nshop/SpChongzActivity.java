/*
 * Runs a recharge screen where the user types an amount and then moves on to choose a recharge
 * type. EditInputFilter shapes each keystroke into a decimal with at most two places and no more
 * than MAX_VALUE. A TextWatcher enables the button only while the text parses above zero. The
 * button passes the parsed amount to SpChongzTypeActivity as the double extra "money". The
 * toolbar's right icon opens SpZhangdListActivity in its recharge mode, and its left area goes
 * back.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.syd.paypwddialogdemo.PasswordInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpChongzActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    EditText editText;
    View button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sp_wallet_cz);
        commonToolBar = findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);

        // The right area stays visible here with a record icon, and clickListener tells it apart
        // from the left area by object identity.
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.batterycarcare_record);
        commonToolBar.setRightText("");

        setNaviTitle("充值");

        editText = findViewById(R.id.editText);
        //保留两位小数
        InputFilter[] filters = {new EditInputFilter()};
        editText.setFilters(filters);
        button = findViewById(R.id.button);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    double v = 0;
                    if (editText != null) {
                        String str = editText.getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            v = Double.valueOf(str);
                        }
                    }
                    button.setEnabled(v > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The button starts disabled because the field starts empty and the watcher only runs
        // after an edit.
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double v = 0;
                if (editText != null) {
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        v = Double.valueOf(str);
                    }
                }
                // A zero or negative amount, including an empty field, gets a toast instead of
                // navigation; for example, "0.00" parses to 0.0 and is refused.
                if (v <= 0) {
                    toastShow("请输入正确的金额");
                } else {
                    Intent intent = new Intent(getContext(), SpChongzTypeActivity.class);
                    intent.putExtra("money", v);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        boolean tf = matcher.matches();
        return tf;
    }

    private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);

    }

    private PasswordInputView pwdInputView;   // 支付密码控件
    private List<String> payWayList = new ArrayList<>();

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are routed by comparing the view with the toolbar's left and right layouts,
            // and any other view is ignored.
            if (v == commonToolBar.commonToolLeftLayout) {
                SpChongzActivity.this.onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                Intent intent = new Intent(getContext(), SpZhangdListActivity.class);
                intent.putExtra(SpZhangdListActivity.key_type, SpZhangdListActivity.key_type_cz);
                getContext().startActivity(intent);
            }

        }
    };

    /**
     * 过滤输入小数
     */
    public class EditInputFilter implements InputFilter {
        //最大数值
        public static final int MAX_VALUE = 1000000000;
        //小数点后的位数
        public static final int POINTER_LENGTH = 2;

        private static final String POINTER = ".";

        Pattern pattern = Pattern.compile("([0-9]|\\.)*");

        /**
         * Returns the text that will actually be inserted for source. Returning "" drops the
         * keystroke, and returning dest.subSequence(dstart, dend) puts the replaced characters
         * back, so the field stays unchanged.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //source:当前输入的字符
            String sourceText = source.toString();

            //dest:输入框中已有的文本
            String destText = dest.toString();

            // Handles the first character. A lone point becomes "0.", so typing "." into an empty
            // field gives "0."; anything else passes through as typed.
            if (TextUtils.isEmpty(destText)) {
                if (POINTER.equalsIgnoreCase(sourceText)) {
                    return "0.";
                }
                return sourceText;
            }

            if (destText.length() > 0) {
                // Blocks a second zero after a lone "0", so "00" cannot form.
                if ("0".equalsIgnoreCase(destText) && "0".equalsIgnoreCase(sourceText)) {
                    return "";
                }
            }
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source means a deletion. Deleting the digit before the point leaves a 0
                // in its place, so deleting the 5 of "5.3" gives "0.3"; other deletions go ahead.
                if (dstart == 0 && destText.indexOf(POINTER) == 1) {
                    return "0";
                }
                //允许删除等按键
                return "";
            }
            //只允许输入数字和小数点
            Matcher matcher = pattern.matcher(source);

            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                // When a point is already present, only digits and points pass the pattern, and a
                // further point is refused.
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceText)) { //只能输入一个小数点
                        return "";
                    }
                }

                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                int length = destText.trim().length();

                // legth counts the point plus the digits after it. For "12.34", index 2 and length
                // 5 give 3, which exceeds POINTER_LENGTH, so typing after the point is refused
                // while typing before it still works. "12.3" gives 2 and allows one more digit.
                int legth = length - index;
                if (legth > POINTER_LENGTH) {
                    if (dstart > index) {
                        return "";
                    }
                }
            } else {
                // Without a point, input that is not a digit or point is refused. A point typed at
                // the very start becomes "0.", and a zero typed at the start is refused so the
                // amount gets no leading zero.
                if (!matcher.matches()) {
                    return "";
                } else {
                    //如果第一个输入的是小数点，自动补零
                    if (POINTER.equals(source) && dstart == 0) {
                        return "0.";
                    }
                    if ("0".equals(source) && dstart == 0) {
                        return "";
                    }
                }
            }

            //验证输入金额的大小
            String dValue = destText;
            // Builds the text as it would read after the edit, with dstart..dend replaced by the
            // source, so the resulting value can be checked.
            dValue = dValue.substring(0, dstart) + sourceText + dValue.substring(dend, dValue.length());
            double amount;
            try {
                amount = Double.parseDouble(dValue);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // Over the cap the edit is undone; for example, "999999999" plus another 9 gives
            // 9999999999, which exceeds 1000000000.
            if (amount > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // The typed text replaces the selected range.
            return sourceText;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
