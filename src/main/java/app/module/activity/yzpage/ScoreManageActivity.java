/*
 * Shows the signed-in owner's credit balance and links to the credit history, a shop placeholder
 * and credit exchange. onResume first writes the balance already held in MemData into the score
 * text view. It then asks SystemData for the balance, and its callback reads the owner's credit
 * from MemData again and rewrites the same view, without using the callback's data argument. Only
 * users that MemData marks through getIsYzPerson can open the exchange screen; everyone else gets
 * a toast.
 */
package app.module.activity.yzpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.SystemData;
import app.module.activity.CommonToolBar;

import applictioncontext.Res;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ScoreManageActivity extends BaseActivity {
// 窗体变量
	CommonToolBar commonToolBar;
	View scoreDetailLayout;
	View scoreShopLayout;
	
	View exchangeTextView;
    View exchangeDesTextView;

// 入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.activity_score_manage);
		this.commonToolBar = (CommonToolBar)this.findViewById(Res.id.commonToolBar);
		this.commonToolBar.setBarMode(1);		
		// clickListener only calls onBackPressed, so any click the toolbar passes to it closes
		// this screen.
		this.commonToolBar.setOnClickListener(clickListener);
		this.setNaviTitle("我的积分");
		this.commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		// 列表区域
		this.scoreDetailLayout = this.findViewById(Res.id.scoreDetailLayout);
        this.scoreShopLayout = this.findViewById(Res.id.scoreShopLayout);
        this.exchangeTextView = this.findViewById(Res.id.exchangeTextView);
        this.exchangeDesTextView = this.findViewById(Res.id.exchangeDesTextView);
		
		scoreDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ScoresHistoryActivity.class);
                getContext().startActivity(i);
            }
        });
        // The shop is not opened; tapping it only shows a "not yet open" toast.
        scoreShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toastShow("商城尚未开放\n敬请期待哦!");
            }
        });
        exchangeDesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toastShow("暂无");
            }
        });

        exchangeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users not flagged by getIsYzPerson stay on this screen and are told that credit
                // can for now only be given between family members.
                if (MemData.getInstance().getIsYzPerson()) {
                    Intent i = new Intent(getContext(), ScoreExchargeActivity.class);
                    getContext().startActivity(i);
                } else {
                    toastShow("积分暂时限家人间赠送");
                }
            }
        });
	}
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ScoreManageActivity.this.onBackPressed();
		}
	};
    private void setNaviTitle(String name) {
        this.commonToolBar.setTitle(name);
    }
    @Override
	protected  void onResume(){
		super.onResume();
		try{
			// If getTblOwner returns null this line throws, the catch below logs it, and the
			// balance request is never sent, so the view keeps the layout's text.
			String sc = "" + MemData.getInstance().getTblOwner().getcCredit();
			TextView myScoreTextView = (TextView)this.findViewById(Res.id.myScoreTextView);
			myScoreTextView.setText(sc);
			SystemData.getCreditbalance(new app.datasystem.SystemData.OnGetDataListener() {
				@Override
				public void onGetData(Object data, boolean iscache) {
					try{
						String sc = "" + MemData.getInstance().getTblOwner().getcCredit();
						TextView myScoreTextView = (TextView)ScoreManageActivity.this.findViewById(Res.id.myScoreTextView);
						myScoreTextView.setText(sc);
					}
					catch(Exception e2){
						ThrowableExtension.printStackTrace(e2);
					}
				}
			});
		}
		catch(Exception ee){
			ThrowableExtension.printStackTrace(ee);
		}
	}
}
