/*
 * Countdown view: startAnim counts from count+1 down to 0 over count seconds. While the value is
 * above 0 it shows the value with an s suffix and stays disabled. At 0 it shows a retry prompt and
 * becomes enabled again. stopAnim cancels the running countdown.
 */
package com.talsalin.android.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class VerificationCodeTextView extends TextView {
	
	private int count;
	private ValueAnimator animator;
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public VerificationCodeTextView(Context context) {
		super(context);
	}

	public VerificationCodeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerificationCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void startAnim(){
		  // NumTypeEvaluator runs from end to start, so count 60 shows 61s first and ends at 0,
		  // with the int cast dropping fractions.
		  animator = ValueAnimator.ofObject(new NumTypeEvaluator(), 0, getCount()+1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	int value = (Integer)animation.getAnimatedValue();
            	VerificationCodeTextView.this.setText(value+"s");
            	if(value==0){
            		VerificationCodeTextView.this.setText("重新获取");
					VerificationCodeTextView.this.setEnabled(true);
            	}else{
            		VerificationCodeTextView.this.setEnabled(false);
            	}
            }
        });
        //匀速插值器
        animator.setInterpolator(new LinearInterpolator());
        // count must be set before startAnim, since both the range and the duration read it; count
        // 0 gives a zero-length animation.
        animator.setDuration(getCount() * 1000);
        animator.start();
	}

	public void stopAnim() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}

	}
}
