/*
 * Shows a fixed user-agreement text and returns to the caller in one of two ways. Tapping the
 * bottom layout returns RESULT_OK. The close button or back finishes without setting a result, so
 * the caller sees the default RESULT_CANCELED. Acceptance is persisted through ShareDataHelper
 * only for a logged-in user whose MemData flag getIsYzPerson is true.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.data.MemData;

import cn.com.smartdoor.adphone_smartdoor.R;

import net.valteren.dbafinal.helper.ShareDataHelper;

public class AuthorizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);

        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText("尊敬的用户，欢迎阅读本协议：\n" +
                "        示例工作室（以下简称示例）依据本协议的规定提供服务，本协议具有合同效力。您必须完全同意以下所有条款，才能保证享受到更好的示例服务。您使用服务的行为将视为对本协议的接受，并同意接受本协议各项条款的约束。\n" +
                "        看门狗是由示例独立开发的App，用户必须合法使用看门狗的服务，不作非法用途，自觉维护看门狗的声誉。\n" +
                "为更好的为用户服务，用户应向看门狗提供真实、准确的个人资料（姓名，电话，地址等，开通个别业务需电动车照片等），个人资料如有变更，应立即修正。如因用户提供的个人资料不实或不准确，给用户自身造成任何性质的损失，均由用户自行承担。\n" +
                "        尊重个人隐私是示例的责任，示例在未经用户授权时不得向除物业及社区外的第三方公开、编辑或透露用户个人资料的内容，但由于政府要求、法律政策需要等原因除外。在用户发送信息的过程中和本公司收到信息后，本公司将遵守行业通用的标准来保护用户的私人信息。但是任何通过因特网发送的信息或电子版本的存储方式都无法确保100%的安全性。因此，本公司会尽力使用商业上可接受的方式来保护用户的个人信息，但不对用户信息的安全作任何担保。\n" +
                "本公司有权在必要时修改服务条例，本公司关于看门狗的服务条例一旦发生变动，将会在看门狗的重要页面上提示修改内容，用户如不同意新的修改内容，须立即停止使用本协议约定的服务，否则视为用户完全同意并接受新的修改内容。根据客观情况及经营方针的变化，本公司有中断或停止服务的权利，用户对此表示理解并完全认同。\n" +
                "        本说明的最终解释权归示例工作室看门狗产品组所有。");

        final View closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so closing shares the same finish and exit animation
                // and leaves the result unset.
                onBackPressed();
            }
        });

        final View bottomLayout = findViewById(R.id.bottomLayout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold before anything is stored; otherwise the tap still
                // returns RESULT_OK but records nothing. For owner id 42 the key is
                // had_Authorize_ddc_kh_42 with value "1".
                if (MemData.getInstance().getLoginState() && MemData.getInstance().getIsYzPerson()) {
                    String cid = String.valueOf(MemData.getInstance().getTblOwner().getId());
                    ShareDataHelper.setObject("had_Authorize_ddc_kh_" + cid, "1");
                }
                AuthorizeActivity.this.setResult(RESULT_OK);
                AuthorizeActivity.this.finish();
                // Called right after finish so the closing runs with no enter animation and
                // bottom_dialog_exit as the exit animation.
                AuthorizeActivity.this.overridePendingTransition(0, R.anim.bottom_dialog_exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.bottom_dialog_exit);
    }
}
