/*
 * Reuses YzListDetailActivity's list as a recipient picker for the points transfer. Before
 * super.onCreate it sets the intent extra "type" to 0 and installs a click listener, so both are
 * in place while the parent builds its list. A tapped TDoorOwnerCommunity is returned under
 * "TDoorOwnerCommunity" with RESULT_OK and the picker finishes, and ScoreExchargeActivity reads it
 * under request code 0.
 */
package app.module.activity.yzpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbebex.server.common.model.TDoorOwnerCommunity;

/**
 * 选择积分转赠的家人
 */
public class ScoreExchargeFamillyActivity extends YzListDetailActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.getIntent().putExtra("type", 0);
            this.setOnListClickListener(new YzListDetailPageView.OnListClickListener() {
                @Override
                public void onClicked(int count, Object data) {
                   try{
                       // Any other kind of item is ignored, and the picker stays open.
                       if (data!=null&&data instanceof TDoorOwnerCommunity)
                       {
                           Intent intent=new Intent();
                           intent.putExtra("TDoorOwnerCommunity", (TDoorOwnerCommunity)data);
                           setResult(Activity.RESULT_OK,intent);
                           getActivity().finish();
                       }
                   }catch (Exception e)
                   {
                       e.printStackTrace();
                   }
                }
            });
            super.onCreate(savedInstanceState);

            setNaviTitle("我的家人");
            yzListDetailPageView.yzSearchPartView.setVisibility(View.GONE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setNaviTitle(String text) {
        commonToolBar.setTitle(text);
    }
}
