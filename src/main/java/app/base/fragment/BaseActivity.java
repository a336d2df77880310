package app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the app's screens. Gives the screens the same short helpers the fragments have
 * (getContext/getActivity, toastShow), closing with an optional result, and a callback for the
 * soft keyboard being shown or hidden.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Told when the soft keyboard appears or disappears over this screen.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = null;

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void toastShow(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The content frame that holds the layout given to setContentView.
     */
    public View getRootLayout() {
        return findViewById(android.R.id.content);
    }

    public void closeActivity() {
        hideKeyboard();
        finish();
    }

    public void closeActivity(int resultCode) {
        setResult(resultCode);
        closeActivity();
    }

    /**
     * Watches the layout of the window: when the visible part of the screen shrinks by more than a
     * quarter of the root height the keyboard is taken as shown. The listener is only told about
     * changes. A new listener replaces the previous one.
     */
    public void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        final View rootView = getWindow().getDecorView();
        if (keyboardLayoutListener != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        if (listener == null) {
            return;
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible = false;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                int rootHeight = rootView.getRootView().getHeight();
                if (rootHeight <= 0) {
                    return;
                }
                rootView.getWindowVisibleDisplayFrame(rect);
                int hiddenHeight = rootHeight - rect.height();
                boolean isVisible = hiddenHeight > rootHeight / 4;
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    listener.onVisibilityChanged(isVisible);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onDestroy() {
        if (keyboardLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroy();
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
