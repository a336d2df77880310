/*
 * A title bar that inflates one of two bar layouts on demand and binds its public child-view
 * fields to whichever layout is active. setBarMode must run before the setters or any caller reads
 * the fields, because every field starts null and is assigned only there. Mode 0 binds the left
 * title texts and the image-title layouts; mode 1 binds a centre title; other values inflate the
 * second layout but bind nothing. Every click handler forwards to the single listener stored by
 * setOnClickListener, so callers tell sources apart by comparing the clicked view with the public
 * fields. Because handlers read that listener at click time, it can be set before or after
 * setBarMode.
 */
package app.module.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

public class CommonToolBar extends LinearLayout {
    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    View commonToolBar1;
    View commonToolBar2;
    public View commonToolLeftLayout;
    public View commonToolRightLayout;

    /**
     * 中间的标题
     */
    public TextView commonToolTitleView;
    public TextView leftTitleTextView;
    public TextView leftTitleExtraTextView;
    public TextView rightTitleTextView;
    public ImageView rightIconImageView;
    public ImageView leftIconImageView;
    public ImageView roundImageView;
    public View imageTitleLayout;
    public View imageTitleLayout0;

    /**
     * Stays -1 until setBarMode runs; setTitle and setLeftTitle check it to decide whether their
     * text view belongs to the active layout.
     */
    public int mode = -1;

    public void setBarMode(int mode) {
        this.mode = mode;
        if (mode == 0) {
            // Each layout is inflated at most once; switching modes later reuses the layout
            // already attached to this container.
            if (commonToolBar1 == null) {
                View.inflate(getContext(), Res.layout.layout_common_tool_bar1, this);
            }
            commonToolBar1 = findViewById(Res.id.commonToolBar1);
        } else {
            if (commonToolBar2 == null) {
                View.inflate(getContext(), Res.layout.layout_common_tool_bar2, this);
            }
            commonToolBar2 = findViewById(Res.id.commonToolBar2);
        }
        if (mode == 0) {
            // The other bar exists only if an earlier call inflated it, so on the first call there
            // is nothing to hide.
            if (commonToolBar2 != null) {
                commonToolBar2.setVisibility(GONE);
                commonToolBar1.setVisibility(VISIBLE);
            }
            // Lookups are scoped to the active bar so ids shared by both layouts resolve to views
            // in the visible one.
            commonToolLeftLayout = commonToolBar1.findViewById(Res.id.commonToolLeftLayout);
            leftIconImageView = (ImageView) commonToolBar1.findViewById(Res.id.leftIconImageView);
            leftTitleTextView = (TextView) commonToolBar1.findViewById(Res.id.leftTitleTextView);
            leftTitleExtraTextView = (TextView) commonToolBar1.findViewById(Res.id.leftTitleExtraTextView);

            commonToolRightLayout = commonToolBar1.findViewById(Res.id.commonToolRightLayout);
            rightIconImageView = (ImageView) commonToolBar1.findViewById(Res.id.rightIconImageView);
            rightTitleTextView = (TextView) commonToolBar1.findViewById(Res.id.rightTitleTextView);
            roundImageView = (ImageView) commonToolBar1.findViewById(Res.id.roundImageView);

            imageTitleLayout0 = commonToolBar1.findViewById(Res.id.imageTitleLayout0);
            imageTitleLayout = commonToolBar1.findViewById(Res.id.imageTitleLayout);
        } else if (mode == 1) {
            if (commonToolBar1 != null) {
                commonToolBar1.setVisibility(GONE);
                commonToolBar2.setVisibility(VISIBLE);
            }
            commonToolLeftLayout = commonToolBar2.findViewById(Res.id.commonToolLeftLayout);
            commonToolRightLayout = commonToolBar2.findViewById(Res.id.commonToolRightLayout);
            commonToolTitleView = (TextView) commonToolBar2.findViewById(Res.id.commonToolTitleView);

            rightIconImageView = (ImageView) commonToolBar2.findViewById(Res.id.rightIconImageView);
            leftIconImageView = (ImageView) commonToolBar2.findViewById(Res.id.leftIconImageView);
            rightTitleTextView = (TextView) commonToolBar2.findViewById(Res.id.rightTitleTextView);
            roundImageView = (ImageView) commonToolBar2.findViewById(R.id.roundImageView);
        }

        // In mode 0, clicks are taken from the two left text views instead of the left layout.
        // Each call to setBarMode installs fresh forwarders, replacing the earlier ones on the
        // same views.
        if (commonToolLeftLayout != null) {
            if (mode == 0) {
                if (leftTitleTextView != null) {
                    leftTitleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) onClickListener.onClick(v);
                        }
                    });
                }
                if (leftTitleExtraTextView != null) {
                    leftTitleExtraTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) onClickListener.onClick(v);
                        }
                    });
                }
            } else {
                commonToolLeftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) onClickListener.onClick(v);
                    }
                });
            }
        }
        if (commonToolRightLayout != null) {
            commonToolRightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(v);
                }
            });
        }

    }

    /**
     * While null, every forwarded click is ignored.
     */
    OnClickListener onClickListener;

    /**
     * 主界面中使用：右侧布局不响应点击，改由图片标题布局转发点击
     */
    public void setUseInMainActitity(boolean need) {
        if (commonToolRightLayout != null) {
            commonToolRightLayout.setOnClickListener(null);
        }
        if (imageTitleLayout != null) {
            imageTitleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(v);
                }
            });
        }
        if (imageTitleLayout0 != null) {
            imageTitleLayout0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(v);
                }
            });
        }

    }

    public void setShowRoundImageView(boolean show) {
        if (roundImageView != null) {
            roundImageView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Only mode 1 has a centre title, so in any other mode the text is dropped.
     */
    public void setTitle(String ttt) {
        if (mode == 1) {
            if (commonToolTitleView != null) commonToolTitleView.setText(ttt);
        }
    }

    /**
     * Only mode 0 binds the left title, so in any other mode the text is dropped.
     */
    public void setLeftTitle(String ttt) {
        if (mode == 0) {
            if (leftTitleTextView != null) leftTitleTextView.setText(ttt);
        }
    }

    public void setRightText(String ttt) {
        if (rightTitleTextView != null) rightTitleTextView.setText(ttt);
    }

    /**
     * Swaps the right text for the image title: true hides the text and shows the layout, false
     * does the reverse. The layout is found by a search of the whole container, so the first match
     * in the tree is used.
     */
    public void showImageTitleLayoutForMode1(boolean show) {
        if (rightTitleTextView != null) {
            rightTitleTextView.setVisibility(show ? GONE : VISIBLE);
        }
        View view = findViewById(Res.id.imageTitleLayout);
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showImageTitleLayoutForMode0(boolean show) {
        View view = findViewById(Res.id.imageTitleLayout0);
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * The inflated bars are children with their own backgrounds, so the resource is also applied
     * to each bar that exists, keeping the visible bar in step with the container.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (commonToolBar1 != null) commonToolBar1.setBackgroundResource(resid);
        if (commonToolBar2 != null) commonToolBar2.setBackgroundResource(resid);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept both on the container and in the field, so the inner forwarders can
        // reach it.
        super.setOnClickListener(l);
        this.onClickListener = l;
    }
}
