/*
 * Shows a snackbar in whichever activity ran onCreate most recently. Static fields hold that
 * activity and its snackbar views, and every subclass shares them. Each show looks up the views
 * again and posts one shared hide runnable 3000 ms later on a static Handler, cancelling any hide
 * still pending. The calling activity's layout must already contain snackbar_layout,
 * snackbar_TextView and snackbar_button. The class also supplies 500 ms fade-in and fade-out
 * animations.
 */
package com.landaVik.floatWindow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LogCatBroadcaster;

public class BaseActivity extends Activity {

    /**
     * The static snackbar methods act on this activity, so a snackbar appears in the activity
     * created last, not necessarily the caller.
     */
    private static Activity currentActivity;
    private static Button snackbar_button;
    private static TextView snackbar_text;
    private static LinearLayout snackbar_layout;
    private static Handler handler = new Handler();
    /**
     * A single instance is kept so that removeCallbacks can find and cancel a hide posted by an
     * earlier call.
     */
    private static Runnable delayRun = new HideSnackbarRunnable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //创建日志捕捉器
        LogCatBroadcaster.start(this);

        //将当前Activity设置为currentActivity
        currentActivity = this;

        // currentActivity is set before super.onCreate, so anything that runs during creation
        // already sees this activity.
        super.onCreate(savedInstanceState);
    }

    /**
     * This must call the one-argument snackbar first, because that call hides the button; the
     * button is made visible again afterwards.
     */
    public void snackbar(String text, String btText,
                            View.OnClickListener onClickListener) {
        //调用快速snackbar
        snackbar(text);

        //显示并设置按钮
        snackbar_button.setVisibility(View.VISIBLE);
        snackbar_button.setText(btText);
        snackbar_button.setOnClickListener(onClickListener);
    }

    /**
     * The views are found again on every call because the current activity may have changed. If
     * the layout lacks these ids, findViewById returns null and the next use throws.
     */
    public static void snackbar(String text) {
        //获取view
        snackbar_layout = currentActivity.findViewById(R.id.snackbar_layout);
        snackbar_text = currentActivity.findViewById(R.id.snackbar_TextView);
        snackbar_button = currentActivity.findViewById(R.id.snackbar_button);

        //显示snackBar并设置文字
        showSnackbar(text);

        //如果无启动按钮，则隐藏
        snackbar_button.setVisibility(View.GONE);

        //3秒后自动隐藏snackbar
        if(delayRun != null) {
            // This restarts the timer. For example, calls at 0 s and 2 s hide the snackbar at 5 s,
            // not at 3 s.
            handler.removeCallbacks(delayRun);
        }
        handler.postDelayed(delayRun, 3000);
    }


    private static void showSnackbar(String text) {
        //设置文字
        snackbar_text.setText(text);

        //显示snackbar_layout
        snackbar_layout.setVisibility(View.VISIBLE);
    }

    //渐变显示(用于"动态化"显示)
    public Animation show() {
        // The animation is returned without being started; callers attach it with setAnimation.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        return animation;
    }

    //渐变隐藏（同上）
    public Animation hide() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        return animation;
    }

    static class HideSnackbarRunnable implements Runnable {

        @Override
        public void run() {

            // This hides the shared layout, which belongs to whichever activity last called
            // snackbar.
            if(snackbar_layout.getVisibility() == View.VISIBLE) {
                //隐藏
                snackbar_layout.setVisibility(View.GONE);
            }
        }
    }

}
