/*
 * A RelativeLayout that shows the logged-in owner's summary: greeting, avatar, name, masked phone,
 * address, credit score and a busy marker. The constructors inflate the layout and look up the
 * child views once. show() then refills them from the MemData singleton every time the view is
 * attached to a window, so the text matches the login state at that moment. When nobody is logged
 * in, it resets every field to a placeholder. The child views are public fields so other code can
 * reach them directly.
 */
package app.module.activity.mainactivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.MemData;
import app.data.SecretDataManager;

import apphelper.imageloader.UILImageView;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/*******************************************************************************
 *
 * 查找部分控件
 *******************************************************************************/
public class YzSearchPartView extends RelativeLayout {
    public TextView hostTextView;
    public View personLayout;
    public UILImageView personImageView;
    public View busyImageView;
    public TextView nameTextView;
    public View arrowImageView;
    public TextView phoneTextView;
    public TextView addrTextView;
    public TextView scoreTextView;

    /**
     * The constructors chain down to the three-argument one, so initView always runs before
     * onAttachedToWindow calls show().
     */
    public YzSearchPartView(Context context) {
        this(context, null);
    }

    public YzSearchPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YzSearchPartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initView() {
        inflate(getContext(), R.layout.page_yz_search_part_view, this);
        hostTextView = (TextView) findViewById(R.id.hostTextView);
        personLayout = findViewById(R.id.personLayout);
        personImageView = (UILImageView) findViewById(R.id.personImageView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        addrTextView = (TextView) findViewById(R.id.addrTextView);
        scoreTextView = (TextView) findViewById(R.id.scoreTextView);
        busyImageView = findViewById(R.id.busyImageView);
        arrowImageView = findViewById(R.id.arrowImageView);
    }


    /**
     * All values start out empty. If the user is logged in but getTblOwner returns null, the
     * greeting is shown with an empty user name, the other texts are cleared and the busy marker
     * is hidden.
     */
    public void show() {
        if (MemData.getInstance().getLoginState()) {
            boolean isBusy = false;
            String userName = "";
            String icon = "";
            String phone = "";
            String cUserName = "";
            String cSex = "";
            String score = "";
            String addr = "";

            if (MemData.getInstance().getTblOwner() != null) {
                isBusy = MemData.getInstance().isUserBusyMode();
                userName = MemData.getInstance().loginData.getUserName();
                icon = MemData.getInstance().getTblOwner().getHeadIcon();
                phone = MemData.getInstance().getTblOwner().getcTel();
                cUserName = MemData.getInstance().getTblOwner().getcUserName();
                cSex = MemData.getInstance().getTblOwner().getcSex();
                // Concatenating with "" turns the credit value into text, so a credit of 12 is
                // shown as "12".
                score = "" + MemData.getInstance().getTblOwner().getcCredit();
                addr = MemData.getInstance().getTblOwner().getcAddressConnect(false);
            }

            int personDefaultIconId  = 0;

            // cSex "1" selects default_1. Every other value, including the empty default, selects
            // default_2.
            if ("1".equals(cSex)) {
                personDefaultIconId = R.mipmap.icon_fk_list_row_head_default_1;
            } else {
                personDefaultIconId = R.mipmap.icon_fk_list_row_head_default_2;
            }


            if (!TextUtils.isEmpty(icon)) {
                AppContext.getInstance();
                // The 64 dp value converted by AppContext.dip2px is the corner radius that
                // RoundedBitmapDisplayer applies to the avatar.
                int reqWidth = AppContext.dip2px(64.0F);
                //设置默认头像(失败)，空头像
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(personDefaultIconId)
                        .showImageForEmptyUri(personDefaultIconId)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(reqWidth))
                        .build();
                personImageView.setImageObject(icon, options);
            } else {
                // With no icon URL, the default avatar's resource id is passed as an Integer
                // object instead of a URL string.
                personImageView.setImageObject(Integer.valueOf(personDefaultIconId));
            }

            hostTextView.setText("亲爱的"+userName+"业主，您好！");
            nameTextView.setText(cUserName);
            // The phone number is passed through SecretDataManager.getSecretMobile before display
            // instead of being shown as stored.
            phoneTextView.setText(SecretDataManager.getSecretMobile(phone));
            addrTextView.setText(addr);
            scoreTextView.setText(score);
            busyImageView.setVisibility(isBusy?View.VISIBLE:View.GONE);
        } else {
            busyImageView.setVisibility(View.GONE);
            personImageView.setImageObject(Integer.valueOf(R.mipmap.icon_login_user_default));
            hostTextView.setText("所属业主信息");
            nameTextView.setText("");
            phoneTextView.setText("");
            addrTextView.setText("");
            scoreTextView.setText("");
        }
    }
}
