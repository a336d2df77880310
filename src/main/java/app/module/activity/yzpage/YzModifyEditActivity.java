/*
 * Lets the user edit one text value and returns it to the caller. The caller passes a title and an
 * EditInit, and onCreate applies its hint, length limit, input type and IME action to the edit
 * box. The toolbar's right button writes the typed text into that EditInit's valueNew and returns
 * it with RESULT_OK. Leaving by back sets no result, so the caller sees RESULT_CANCELED.
 */
package app.module.activity.yzpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.ctrlclearedit.MMClearEditText;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.io.Serializable;

public class YzModifyEditActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    /**
     * Passed both ways through the intent: value is shown on open, valueNew carries the edited
     * text back, and tag and extTag come back unchanged. extTag must be Serializable or null for
     * the object to pass through the intent.
     */
    public static class EditInit implements Serializable{
        private static final long serialVersionUID = 1L;
        public String hint;
        public String valueNew;
        public String value;
        /**
         * Zero or less means no length filter and no generated hint.
         */
        public int maxlength;
        public int inputType = InputType.TYPE_CLASS_TEXT;
        public int tag;
        public int imeOptions = EditorInfo.IME_ACTION_DONE;
        public Object extTag = null;
    }
    public static final String key_title = "title";
    public static final String key_EditInit = "EditInit";
    MMClearEditText clearEditText;
    EditInit editInit;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v == commonToolBar.commonToolRightLayout){
                if(clearEditText!=null){
                    final Intent intent = new Intent();
                    editInit.valueNew = clearEditText.getText().toString();
                    intent.putExtra(key_EditInit,editInit);
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_yz_modify_edit_view);

        final Intent intent = getIntent();
        final String title = intent.getStringExtra(key_title);
        final Object obj = intent.getSerializableExtra(key_EditInit);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle(title);
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);

        commonToolBar.leftIconImageView.setImageResource(R.mipmap.icon_arrow_left_dark_gray);

        commonToolBar.rightTitleTextView.setText("确定");
        commonToolBar.rightTitleTextView.setVisibility(View.VISIBLE);
        commonToolBar.rightTitleTextView.setTextColor(0xffffffff);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        clearEditText = (MMClearEditText) findViewById(R.id.clearEditText);
        // Defaults applied before the EditInit is read, so they stay in force when no EditInit was
        // passed.
        clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        if(obj!=null&&obj instanceof EditInit){
            editInit = (EditInit) obj;
            // A positive maxlength caps input with a LengthFilter. When no hint was given, it also
            // builds one that states the limit, so for maxlength 20 the hint carries the number
            // 20.
            if(editInit.maxlength>0){
                clearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editInit.maxlength)});
                if(TextUtils.isEmpty(editInit.hint)){
                    editInit.hint = "请在此处输入,限"+editInit.maxlength+"个字";
                }
            }
            // Applied after the defaults above, so the caller's input type and IME action take
            // effect.
            clearEditText.setInputType(editInit.inputType);
            clearEditText.setImeOptions(editInit.imeOptions);
            clearEditText.setHint(editInit.hint);
            clearEditText.setText(editInit.value);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
