/*
 * Transfers the owner's credit points to a chosen family member. On create it requests a credit
 * strategy whose cNum is the transfer ratio, and every edit of the amount recomputes what the
 * receiver gets (amount × cNum, truncated) and shows it in alertTextView. The recipient is picked
 * in ScoreExchargeFamillyActivity under request code 0 and kept in receiveUser. The confirm button
 * validates the amount, shows a confirmation dialog, and send() calls giveCredit. A "1" reply
 * updates the cached balance and closes with RESULT_OK. onResume shows the cached balance and then
 * refreshes it from the server.
 */
package app.module.activity.yzpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorCreditStrategy;
import com.elbebex.server.common.model.TDoorOwnerCommunity;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * 积分转赠
 */
public class ScoreExchargeActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    View button;
    View selectFamillyLayout;

    TextView myScoreTextView;
    EditText scoreEditText;
    TextView personTextView;
    TextView alertTextView;

    /**
     * Null until a recipient comes back from the picker; while it is null, send() makes no request
     * and shows no message.
     */
    TDoorOwnerCommunity receiveUser;//被赠人
    /**
     * Null until the creditStrategy response arrives; while it is null, getRealScore returns ""
     * and getAlertText returns "".
     */
    TDoorCreditStrategy tDoorCreditStrategy;


    /**
     * This listener is attached only to the toolbar, so a click anywhere the toolbar forwards
     * simply goes back.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            /////////////////////////////////////////////////////////////////////////////////////////////////////main view
            setContentView(R.layout.activity_score_excharge);

            /////////////////////////////////////////////////////////////////////////////////////////////toolbar
            commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            setNaviTitle("积分转赠");
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
            /////////////////////////////////////////////////////////////////////////////////////////////////main view
            button=findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String inputScore=scoreEditText.getText().toString();
                        if (TextUtils.isEmpty(inputScore))
                        {
                            toastShow("请输入积分");
                        }else {
                            int input=Integer.valueOf(inputScore);
                            // The amount must be at least 10 and a multiple of 10: 5 and 25 are
                            // rejected, 30 is accepted. Text that Integer.valueOf cannot parse
                            // throws, and the catch below logs it and shows a toast.
                            if (input<10||(input>=10&&input%10!=0)) {
                                toastShow("兑换积分必须为10倍数");
                            } else {
                                // When the strategy has not loaded yet, realscore is "", so the
                                // dialog shows an empty or ratio-only message instead of the
                                // received amount.
                                String realscore = getRealScore(scoreEditText.getText().toString());/////by the creditstrategy!!!
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage(getAlertText(realscore));
                                // Confirming calls send(), which reads and validates the field
                                // again instead of reusing the value parsed here.
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        send();
                                    }
                                });
                                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create();
                                builder.show();
                            }
                        }
                    }catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                        toastShow("请输入正确的积分");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // Request code 0 is what onActivityResult matches to read the chosen family member.
            selectFamillyLayout=findViewById(R.id.selectFamillyLayout);
            selectFamillyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getContext(), ScoreExchargeFamillyActivity.class);
                    getActivity().startActivityForResult(intent,0);
                }
            });
            myScoreTextView=(TextView)findViewById(R.id.myScoreTextView);
            scoreEditText=(EditText)findViewById(R.id.scoreEditText);
            // The alert text is rebuilt after every edit. An empty field passes "" to
            // getAlertText, which falls back to the ratio hint.
            scoreEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String input = editable.toString();
                        if (!TextUtils.isEmpty(input)) {
                            String realscore = getRealScore(input);
                            alertTextView.setText(getAlertText(realscore));
                        } else {
                            alertTextView.setText(getAlertText(""));
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            // getAlertText uses this view's text to decide whether a recipient has been chosen, so
            // it starts empty.
            personTextView=(TextView)findViewById(R.id.personTextView);
            personTextView.setText("");
            alertTextView=(TextView)findViewById(R.id.alertTextView);

            // The first fetch shows no wait dialog and does not send; on success it only shows the
            // ratio hint.
            getTDoorCreditStrategy(false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the return from the recipient picker, so the
        // balance shown follows the cached owner record.
        refreshTotalScore();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The picker returns the member as a serializable extra. Storing it and
                        // showing its name makes getAlertText switch from the ratio hint to the
                        // received-amount message.
                        TDoorOwnerCommunity tDoorOwnerCommunity = (TDoorOwnerCommunity) data.getSerializableExtra("TDoorOwnerCommunity");
                        if (tDoorOwnerCommunity != null) {
                            receiveUser =tDoorOwnerCommunity;
                            personTextView.setText(tDoorOwnerCommunity.getcRealname());

                            try {
                                String input = scoreEditText.getText().toString();
                                if (!TextUtils.isEmpty(input)) {
                                    String realscore = getRealScore(input);
                                    alertTextView.setText(getAlertText(realscore));
                                } else {
                                    alertTextView.setText(getAlertText(""));
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setNaviTitle(String text) {
        commonToolBar.setTitle(text);
    }

    /**
     * Shows the cached owner credit at once, then shows it again when getCreditbalance calls back.
     * The second read takes the value from MemData again rather than from the callback's data
     * argument.
     */
    public void refreshTotalScore() {
        try {
            String totalstr = "" + MemData.getInstance().getTblOwner().getcCredit();
            TextView myScoreTextView = (TextView) findViewById(R.id.myScoreTextView);
            myScoreTextView.setText(totalstr);
            SystemData.getCreditbalance(new SystemData.OnGetDataListener() {
                @Override
                public void onGetData(Object data, boolean iscache) {
                    try {
                        String totalstr = "" + MemData.getInstance().getTblOwner().getcCredit();
                        TextView myScoreTextView = (TextView) findViewById(R.id.myScoreTextView);
                        myScoreTextView.setText(totalstr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /////////////////////////////////////////////////////////////////////////////////////////////business
    public String getAlertText(String realScore)
    {
        String result="";
        if (!TextUtils.isEmpty(personTextView.getText())&&!TextUtils.isEmpty(realScore))
        {
            result=personTextView.getText().toString()+"将收到"+""+realScore+"积分";
        }else {
            if (tDoorCreditStrategy!=null)
            {
                result="温馨提示:转赠比例"+(int)(tDoorCreditStrategy.getcNum().floatValue()*100)+"%";
            }
        }
        return result;
    }
    /**
     * Returns the points the receiver would get. Input "50" with cNum 0.8 gives 40.0, which is
     * cast to "40"; "30" with cNum 0.75 gives 22.5, which becomes "22". Inputs below 10,
     * unparseable text and a missing strategy all return "".
     */
    public String getRealScore(String input)
    {
        String result="";
        try {
            int inputScore=Integer.valueOf(input);
            if (tDoorCreditStrategy!=null) {
                if (inputScore>=10)
                {
                    result=""+((int)((double)inputScore*tDoorCreditStrategy.getcNum()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Requests the strategy only while none is cached and a logged-in owner exists, sending the
     * owner's orgid and type "2". Once a strategy is cached, the request is skipped and ifSend
     * just triggers send() directly.
     */
    public void getTDoorCreditStrategy(boolean isShowWait,boolean ifSend)
    {
        if (tDoorCreditStrategy==null)
        {
            if (MemData.getInstance().getLoginState())
            {
                TblCommunityUser tblCommunityUser=MemData.getInstance().getTblOwner();
                if (tblCommunityUser!=null)
                {
                    CommonServer.creditStrategy(tblCommunityUser.getOrgid(),"2",Map.class, new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {

                        }

                        @Override
                        public void onGetData(Object data, int errorMode, String errorMsg, Object tag, long strattime) {
                            try {
                                if (data != null) {
                                    Map bean=(Map)data;
                                    TDoorCreditStrategy tDoorCreditStrategyTemp=new TDoorCreditStrategy();
                                    // The response Map is copied field by field into a new
                                    // TDoorCreditStrategy, which is assigned only after the copy
                                    // succeeds.
                                    DBIndenty.setValuesFromMap(tDoorCreditStrategyTemp,bean);
                                    tDoorCreditStrategy=tDoorCreditStrategyTemp;

                                    if (ifSend){
                                        send();
                                    }else {
                                        alertTextView.setText(tDoorCreditStrategy != null ? "温馨提示:转赠比例" + (int) (tDoorCreditStrategy.getcNum().floatValue() * 100) + "%" : "");
                                    }
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            // Returns a context only when isShowWait is true, so the progress
                            // message is tied to that flag.
                            return isShowWait?getContext():null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return "正在获取积分信息,请稍后...";
                        }
                    },true);
                }
            }
        }else {
            if (ifSend){
                send();
            }
        }
    }
    /**
     * send() checks only that the text is non-empty and a multiple of 10, so 0 passes here. The
     * at-least-10 rule is enforced by the confirm button before the dialog appears.
     */
    public void send()
    {
        String inputScore=scoreEditText.getText().toString();
        if (TextUtils.isEmpty(inputScore)) {
            toastShow("请先输入要赠送的积分");
        }else {
            int inputScoreInt=Integer.valueOf(inputScore);
            if (inputScoreInt%10!=0) {
                toastShow("输入的积分必须是10的倍数");
            } else{
                // If the user is logged out or no recipient is chosen, the method ends without a
                // request or a message.
                if (MemData.getInstance().getLoginState()) {
                    TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
                    if (tblCommunityUser!=null&&receiveUser!=null) {
                        Integer scoreValue = Integer.valueOf(inputScore);
                        // The expected new balance is worked out before the request, for example
                        // 500 − 30 = 470. It is written to the cached owner only when the server
                        // answers "1".
                        Integer total = MemData.getInstance().getTblOwner().getcCredit();
                        total = total - scoreValue;
                        final Integer afterAive = total;
                        CommonServer.giveCredit((Integer) tblCommunityUser.getId(), scoreValue, receiveUser.getId(), String.class, new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {

                            }

                            @Override
                            public void onGetData(Object data, int errorMode, String errorMsg, Object tag, long strattime) {
                                try {
                                    if (data != null) {
                                        String temp = (String) data;
                                        // The server replies with a status string. "1" means
                                        // success, and the known failure codes map to recipient
                                        // not found, insufficient balance, and transfer not
                                        // supported in this community; any other code shows the
                                        // bare failure text.
                                        if ("1".equals(temp)) {///OK!!!!!!!!!!!!!!!!!!!!!!!!!!!

                                            MemData.getInstance().getTblOwner().setcCredit((double)afterAive);
                                            toastShow("赠送成功");
                                            closeActivity(Activity.RESULT_OK);
                                        } else {
                                            String errorTemp = "";
                                            if ("-1".equals(temp)) {
                                                errorTemp = "没有查询到被转增人的信息";
                                            } else if ("-2".equals(temp)) {
                                                errorTemp = "余额不足";
                                            }else if ("-3".equals(temp)) {
                                                errorTemp = "该小区暂不支持转赠服务";
                                            }
                                            toastShow("处理失败"+(TextUtils.isEmpty(errorTemp) ? "" : ","+errorTemp));
                                        }
                                    }else {
                                        // A null reply leaves the outcome unknown, so the user is
                                        // told to check the points history.
                                        toastShow("系统无响应,请查看积分明细确认转赠是否成功");
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return getContext();
                            }

                            @Override
                            public Object onShowMsg() {
                                return "处理中，请稍后...";
                            }
                        },true);
                    }
                }
            }

        }

    }
}
