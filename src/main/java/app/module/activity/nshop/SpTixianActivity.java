/*
 * Withdrawal form with an amount field, a row that opens the bank binding screen, and two buttons
 * that confirm in a dialog and then open SpResultActivity with type "tx". EditInputFilter vets
 * every edit of the amount field against rules on digits, dots, decimal places and a maximum
 * value. A text watcher enables tixianButton only while the amount parses above zero. The
 * toolbar's right button opens SpZhangdListActivity with its withdrawal key.
 */
package app.module.activity.nshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.syd.paypwddialogdemo.PasswordInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*提现 显示*/
public class SpTixianActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    EditText czvalueEdtiText;
    View aliPayLayout;
    TextView latestValueView;
    View txallbuttonView;
    View tixianButton;
    private List<String>payWayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_tx);
        /*公共头部*/
        commonToolBar = (CommonToolBar) this.findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(this.clickListener);

        // 右边按钮显示提现记录
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.batterycarcare_record);
        commonToolBar.setRightText("");

        this.setNaviTitle("提现");

        czvalueEdtiText=(EditText)this.findViewById(R.id.czvalueEdtiText);
        // setFilters replaces any filters the layout set on this field.
        InputFilter[]filters={new EditInputFilter()};
        czvalueEdtiText.setFilters(filters);
        aliPayLayout=this.findViewById(R.id.aliPayLayout);
        latestValueView=(TextView)this.findViewById(R.id.latestValueView);
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*支付宝的*/
                Intent intent = new Intent(getContext(), app.module.activity.nshop.SpWalletBankBindActivity.class);
                // Request code 1 comes back to this activity's onActivityResult when the bind
                // screen returns a result.
                SpTixianActivity.this.getActivity().startActivityForResult(intent,1);
            }
        });
        txallbuttonView=this.findViewById(R.id.txallbuttonView);
        // tixianButton is looked up further down in onCreate; this watcher reads it only after the
        // field's text changes.
        czvalueEdtiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    double value=0.0;
                    if(czvalueEdtiText!=null){
                        String czvalue=czvalueEdtiText.getText().toString();
                        if(!TextUtils.isEmpty(czvalue)){
                            // Double.valueOf reads "0." and "12." as 0.0 and 12.0; text it cannot
                            // parse throws and is caught below, leaving the button state
                            // unchanged.
                            value=Double.valueOf(czvalue);
                        }
                    }
                    // An empty field, "0" and "0.00" disable the button; "0.01" enables it.
                    tixianButton.setEnabled(value>0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Unlike tixianButton, this button shows the dialog first and checks the amount only after
        // 确定 is pressed.
        txallbuttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertbuild = new AlertDialog.Builder(getContext());
                alertbuild.setTitle("提示");
                alertbuild.setMessage("是否确认提现");
                alertbuild.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        double value=0.0;
                        if(czvalueEdtiText!=null){
                            String czvalue=czvalueEdtiText.getText().toString();
                            if(!TextUtils.isEmpty(czvalue)){
                                value=Double.valueOf(czvalue);
                            }
                        }
                        // An empty, zero or negative amount only shows a toast, and the dialog
                        // closes.
                        if(value<=0){
                            toastShow("请输入正确的金额");
                        }else{
                            /*跳转到结果页面*/
                            Intent intent = new Intent(getContext(), app.module.activity.nshop.SpResultActivity.class);
                            // The result page reads this "tx" code to pick its withdrawal message.
                            intent.putExtra(SpResultActivity.typeKey, "tx");
                            SpTixianActivity.this.getContext().startActivity(intent);

                        }
                    }
                });
                alertbuild.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertbuild.setCancelable(true);
                AlertDialog alertDialog = alertbuild.create();
                alertDialog.show();
            }
        });
        tixianButton=this.findViewById(R.id.tixianButton);
        tixianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double value=0.0;
                if(czvalueEdtiText!=null){
                    String czvalue=czvalueEdtiText.getText().toString();
                    if(!TextUtils.isEmpty(czvalue)){
                        value=Double.valueOf(czvalue);
                    }
                }
                // The amount is checked before the dialog, so the dialog only appears for a
                // positive value.
                if(value<=0){
                    toastShow("请输入正确的金额");
                }else{
                    AlertDialog.Builder alertbuild = new AlertDialog.Builder(getContext());
                    alertbuild.setTitle("提示");
                    alertbuild.setMessage("是否确认提现");
                    alertbuild.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            /*跳转到结果页面*/
                            Intent intent = new Intent(getContext(), app.module.activity.nshop.SpResultActivity.class);
                            intent.putExtra(SpResultActivity.typeKey, "tx");
                            SpTixianActivity.this.getContext().startActivity(intent);
                        }
                    });
                    alertbuild.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    // Back dismisses the dialog without starting anything.
                    alertbuild.setCancelable(true);
                    AlertDialog alertDialog = alertbuild.create();
                    alertDialog.show();
                }
            }
        });
    }

    /*正则*/
    private static boolean match(String regex, String str) {
        // Compiles the pattern on every call and requires the whole string to match, e.g.
        // match("[0-9]+", "12") is true but match("[0-9]+", "12a") is false.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
               onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // Opens SpZhangdListActivity with key_type set to its withdrawal constant.
                Intent intent = new Intent(getContext(), app.module.activity.nshop.SpZhangdListActivity.class);
                intent.putExtra(SpZhangdListActivity.key_type,SpZhangdListActivity.key_type_tx);
                getContext().startActivity(intent);
            }
        }
    };

    private void setNaviTitle(String title){
        commonToolBar.setTitle(title);
    }

    private PasswordInputView pwdInputView;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //自定义数字/小数点过滤器
    public class EditInputFilter implements InputFilter
    {

        //最大数值
        public static final int MAX_VALUE    = 1000000000;
        //小数点后的位数
        public static final int    POINTER_LENGTH  = 2;

        private static final String POINTER         = ".";
        /**
         * Accepts any run of digits and dots, including the empty string, so it checks which
         * characters appear but not how many dots there are.
         */
        Pattern p = Pattern.compile("([0-9]|\\.)*");
        @Override
        public CharSequence filter(CharSequence source,
                                   int start, int end, Spanned dest, int dstart, int dend)
        {


            // Under the InputFilter contract, returning "" drops the typed text, returning a
            // string puts it in place of the typed text, and returning dest.subSequence(dstart,
            // dend) puts back the replaced range so the field stays as it was.
            String sourceText      = source.toString();
            String text = dest.toString();
            // In an empty field, only digits with at most one dot are taken, and a lone "."
            // becomes "0.".
            if(TextUtils.isEmpty(text)){
                if(POINTER.equalsIgnoreCase(sourceText)){
                    return "0.";
                }
                // Example: pasting "1.2.3" into an empty field is dropped because its first and
                // last dots differ, and "abc" is dropped by the pattern.
                if(!p.matcher(sourceText).matches() || sourceText.indexOf(POINTER)!=sourceText.lastIndexOf(POINTER)){
                    return "";
                }
                return sourceText;
            }else{
                // Stops a lone "0" from becoming "00".
                if(text.length()>0&&"0".equalsIgnoreCase(text)&&"0".equalsIgnoreCase(sourceText)){
                    return "";
                }
            }
            // An empty source means a deletion, and returning "" lets it go ahead.
            if(TextUtils.isEmpty(sourceText)){
                // Deleting the leading digit of a value such as "5.3" (dot at index 1) puts "0" in
                // its place, leaving "0.3" instead of ".3".
                if(dstart==0 && text.indexOf(POINTER)==1){
                    return "0";
                }
                return "";
            }

            Matcher m = p.matcher(source);

            //已经存在小数点的情况下，只能输入小数点和数字
            if (text.contains(POINTER))
            {
                // Once a dot is present, only digits are taken and a further lone "." is refused.
                if(!m.matches()){
                    return "";
                }
                //只能输入一个小数点
                if(POINTER.equals(sourceText))
                {
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = text.indexOf(POINTER);
                // length counts the dot plus the decimals; for "12.34" index is 2 and length 3, so
                // a key after the dot is refused, while a key before it, such as making "112.34",
                // is still taken.
                int length = text.trim().length() - index;
                if(length>POINTER_LENGTH && dstart>index)
                    return "";
            }else{
                if(!m.matches()){
                    return "";
                }
                // String.equals is true here only when source is itself a String; then a "." at
                // the start becomes "0." and a leading "0" is refused, e.g. a "0" typed before "5"
                // that would give "05".
                if(POINTER.equals(source) && dstart==0)
                {
                    return "0.";
                }
                if("0".equals(source) && dstart==0)
                {
                    return "";
                }
            }

            String  oldContent 	= text.substring(0,dstart);
            String  laterContent	= text.substring(dend,text.length());

            // Builds the text as it would read after the edit, e.g. "123" with "9" replacing the
            // range 1..2 gives "193".
            String	totalcontent    = oldContent + sourceText + laterContent;
            double totalValue;
            try {
                totalValue = Double.parseDouble(totalcontent);
            } catch (NumberFormatException e) {
                // If the result cannot be parsed, the field stays unchanged.
                return dest.subSequence(dstart, dend);
            }
            // The cap is inclusive: "1000000000" is taken, while one more digit, making
            // 10000000000, is refused.
            if (totalValue > MAX_VALUE)
                return dest.subSequence(dstart, dend);

            // The typed text is returned; when a selection is replaced, it takes the
            // selection's place.
            return sourceText;

        }
    }



}
