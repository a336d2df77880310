/*
 * Compound input for an IPv4 address and port: four octet EditTexts and a port EditText, inflated
 * from Res.layout.ip_controller_view into this LinearLayout. Each octet field caps its text at
 * three characters and moves focus to the next field when a fourth is typed. Every edit in any of
 * the five fields calls the single registered IpControllerChangeListener. getIPaddr and getIPport
 * read the fields back as strings, and setAddr and setPort fill them, which also fires the
 * listener.
 */
package apphelper.IpControllerView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import applictioncontext.Res;

public class IpControllerView extends LinearLayout {
    private Context mContext;
    private EditText editText_addr0;
    private EditText editText_addr1;
    private EditText editText_addr2;
    private EditText editText_addr3;
    private EditText editText_port;
    /**
     * Builds the fields even in edit mode, unlike the AttributeSet constructor.
     */
    public IpControllerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Receives this view after any text change in any of the five fields; callers read the values
     * back through getIPaddr and getIPport.
     */
    public interface IpControllerChangeListener {
        public void onChanged(IpControllerView view);
    }

    /**
     * Only one listener is held: setListener replaces it, and null turns notifications off.
     */
    IpControllerChangeListener listenr = null;

    public IpControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor initView is skipped, so the EditText fields stay null there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Must run once from a constructor before any getter or setter, because those dereference the
     * EditText fields without null checks.
     */
    private void initView() {
        // 获得父类传递过来的组件对应的上下文对象
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 填充组件的布局
        View ipController = inflater.inflate(Res.layout.ip_controller_view, null);
        // The layout is inflated with a null root and then added, so findViewById below searches
        // it. Each Res.id used must exist in that layout, or the field is null and the next call
        // on it throws.
        addView(ipController);

        editText_addr0 = (EditText) findViewById(Res.id.editText_addr0);
        // Cleared before the watcher is attached, so this does not reach the listener, which is
        // also still null during construction.
        editText_addr0.setText("");
        // Focus and click both put the cursor after the last character, so typing appends and the
        // overflow check below deletes the character just typed.
        editText_addr0.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String str = editText_addr0.getText().toString();
                editText_addr0.setSelection(str.length());
            }
        });
        editText_addr0.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                String str = editText_addr0.getText().toString();
                editText_addr0.setSelection(str.length());
            }
        });
        editText_addr0.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every change, including the deletion made in afterTextChanged, so one
                // overflowing keystroke reaches the listener twice.
                if (listenr != null) {
                    listenr.onChanged(IpControllerView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                int nSelStart = editText_addr0.getSelectionStart();
                int nSelEnd = editText_addr0.getSelectionEnd();
                boolean nOverMaxLength = s.length() > 3;
                if (nOverMaxLength) {
                    // Example: the field holds 192 with the cursor at the end, and 1 is typed. The
                    // text becomes 1921 with selection 4..4, delete(3, 4) restores 192, and focus
                    // moves on. The typed digit is dropped, not carried over. Only length is
                    // limited here, not the numeric value.
                    s.delete(nSelStart - 1, nSelEnd);
                    // editText_addr1 is assigned further down in initView; it is only read when
                    // this watcher runs, after initView has returned.
                    editText_addr1.requestFocus();
                }
            }
        });

        editText_addr1 = (EditText) findViewById(Res.id.editText_addr1);
        editText_addr1.setText("");
        editText_addr1.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String str = editText_addr1.getText().toString();
                editText_addr1.setSelection(str.length());
            }
        });
        editText_addr1.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                String str = editText_addr1.getText().toString();
                editText_addr1.setSelection(str.length());
            }
        });
        editText_addr1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (listenr != null) {
                    listenr.onChanged(IpControllerView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                int nSelStart = editText_addr1.getSelectionStart();
                int nSelEnd = editText_addr1.getSelectionEnd();
                boolean nOverMaxLength = s.length() > 3;
                if (nOverMaxLength) {
                    s.delete(nSelStart - 1, nSelEnd);
                    // Same overflow rule as the first octet, handing focus to the third field.
                    editText_addr2.requestFocus();
                }
            }
        });

        editText_addr2 = (EditText) findViewById(Res.id.editText_addr2);
        editText_addr2.setText("");
        editText_addr2.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String str = editText_addr2.getText().toString();
                editText_addr2.setSelection(str.length());
            }
        });
        editText_addr2.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                String str = editText_addr2.getText().toString();
                editText_addr2.setSelection(str.length());
            }
        });
        editText_addr2.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (listenr != null) {
                    listenr.onChanged(IpControllerView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                int nSelStart = editText_addr2.getSelectionStart();
                int nSelEnd = editText_addr2.getSelectionEnd();
                boolean nOverMaxLength = s.length() > 3;
                if (nOverMaxLength) {
                    s.delete(nSelStart - 1, nSelEnd);
                    editText_addr3.requestFocus();
                }
            }
        });

        editText_addr3 = (EditText) findViewById(Res.id.editText_addr3);
        editText_addr3.setText("");
        editText_addr3.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String str = editText_addr3.getText().toString();
                editText_addr3.setSelection(str.length());
            }
        });
        editText_addr3.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                String str = editText_addr3.getText().toString();
                editText_addr3.setSelection(str.length());
            }
        });
        editText_addr3.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (listenr != null) {
                    listenr.onChanged(IpControllerView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nSelStart = editText_addr3.getSelectionStart();
                int nSelEnd = editText_addr3.getSelectionEnd();
                boolean nOverMaxLength = s.length() > 3;
                if (nOverMaxLength) {
                    s.delete(nSelStart - 1, nSelEnd);
                    // The last octet hands focus to the port field.
                    editText_port.requestFocus();
                }
            }
        });

        // Unlike the octets, the port field is not cleared here and has no length rule. Its
        // afterTextChanged is empty, so focus never moves on from it automatically.
        editText_port = (EditText) findViewById(Res.id.editText_port);
        editText_port.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String str = editText_port.getText().toString();
                editText_port.setSelection(str.length());
            }
        });
        editText_port.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                String str = editText_port.getText().toString();
                editText_port.setSelection(str.length());
            }
        });
        editText_port.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (listenr != null) {
                    listenr.onChanged(IpControllerView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    public String getIPaddr() {
        String addr0 = editText_addr0.getText().toString();
        String addr1 = editText_addr1.getText().toString();
        String addr2 = editText_addr2.getText().toString();
        String addr3 = editText_addr3.getText().toString();
        String addr = addr0 + "." + addr1 + "." + addr2 + "." + addr3;
        return addr;
    }

    /**
     * Returned as raw text, so it may be empty or non-numeric.
     */
    public String getIPport() {
        String port = editText_port.getText().toString();
        return port;
    }

    public void setAddr(String addr) throws Exception{
        try {
            // String.split takes a regular expression in which a bare dot matches any character,
            // so dots are first turned into semicolons and the split uses those. Semicolons
            // already in the input count as separators too.
            addr = addr.replace(".",";");
            String[] addrarray = addr.split(";");
            // Fields are set in order. Input with fewer than four parts, such as 10.0.1 or 1.2.3.
            // (split drops trailing empties), fills the first three fields and then throws
            // ArrayIndexOutOfBoundsException, leaving those three changed. Parts past the fourth
            // are ignored. A null addr throws NullPointerException before any field changes. Each
            // setText fires the watchers and so the listener.
            editText_addr0.setText(addrarray[0]);
            editText_addr1.setText(addrarray[1]);
            editText_addr2.setText(addrarray[2]);
            editText_addr3.setText(addrarray[3]);
        }catch(Exception e){
            // Rethrows unchanged, so callers see the original exception type.
            throw e;
        }
    }

    public void setPort(String port) throws Exception{
        try {
            // Fires the port watcher, so the listener is notified.
            editText_port.setText(port);
        }catch(Exception e){
            throw e;
        }
    }
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(IpControllerChangeListener l) {
        listenr = l;
    }
}
