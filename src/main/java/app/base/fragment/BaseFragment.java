/*
 * A base fragment that gives subclasses helpers for short toasts, full-size view inflation and
 * hiding the soft keyboard, plus hook methods for key events, back presses and data refresh that
 * do nothing until overridden. An animation listener stored through the setter is attached to each
 * transition animation built in onCreateAnimation. The listener is read only at that moment, so it
 * must be set before the fragment transaction runs to take effect.
 */
package app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.module.activity.mainactivity.MainActivity;

public class BaseFragment extends Fragment {
    private Animation.AnimationListener listener = null;

    /**
     * Returns false so a caller treats the event as not consumed; subclasses override this to
     * handle keys themselves.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public Animation.AnimationListener getAnimationListener() {
        return listener;
    }

    public void setAnimationListener(Animation.AnimationListener listenner) {
        listener = listenner;
    }

    public void showNaviTitleBar(boolean flag) {
        try {
            Activity activity = this.getActivity();
            boolean isMainActivity = activity instanceof MainActivity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNaviTitleBarTitle(String str) {
        try {
            Activity activity = this.getActivity();
            boolean isMainActivity = activity instanceof MainActivity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toastShow(String str){
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflating with no parent drops the root's XML layout params, so full-size params are set
     * here instead and the view fills whatever container it is later added to.
     */
    public View inflate(int resource){
        View view = View.inflate(getActivity(), resource, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void refreshFragmentData(boolean clearFlag){

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        if (nextAnim > 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animation != null) {
                animation.setAnimationListener(listener);
            }
        }
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed(){

    }

    /**
     * Hides the keyboard using the window token of this fragment's view; the isActive check skips
     * the call when no input method is active. The fragment must be attached and its view created
     * when this runs.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getView()
                    .getApplicationWindowToken(), 0);
        }
    }
}
