/*
 * Fades the splash layout in over two seconds and then routes to the first real screen based on
 * stored preferences. The choice is made in onAnimationEnd: a "SetSafeLvl" of 0 goes straight to
 * MainActivity, and any other level goes to LoginPasswordActivity when "setvip" is true or to
 * WelcomeActivity otherwise.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    private LinearLayout mSplash_ll;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mSplash_ll = findViewById(R.id.splash_ll);
        animations();
    }
    private void animations() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(2000);
        // Keeps the layout fully opaque after the fade instead of letting it snap back to its
        // state before the animation.
        alphaAnimation.setFillAfter(true);
        mSplash_ll.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                boolean setvip = ApplicationLike.getSharedPreferences().getBoolean("setvip", false);
                int loginMode = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);

                // 0为低安全等级，无需密码直接进入
                int setSafeLvl = ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 1);
                FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ApplicationLike.context);
                Intent intent;
                if (setSafeLvl == 0)
                {
                    intent = new Intent(ApplicationLike.context, MainActivity.class);
                }else
                {
                    if (setvip == true)
                    {
                        intent = new Intent(ApplicationLike.context, LoginPasswordActivity.class);
                    }else
                    {
                        intent = new Intent(ApplicationLike.context, WelcomeActivity.class);
                    }
                }

                startActivity(intent);
                overridePendingTransition(R.anim.hold,R.anim.fade_exit);
                // finish removes the splash, so back from the next screen does not return to it.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
