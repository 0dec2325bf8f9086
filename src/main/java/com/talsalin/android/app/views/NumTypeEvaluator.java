/*
 * Integer evaluator used for countdown animations.
 */
package com.talsalin.android.app.views;

import android.animation.TypeEvaluator;

public class NumTypeEvaluator implements TypeEvaluator<Integer> {

	// fraction 表示动画完成度 根据它来计算当前动画的值: 从结束值递减到开始值
	
	    @Override
	    public Integer evaluate(float fraction, Integer startValue,
				Integer endValue) {

	    	// With start 0, end 61 and fraction 0.5, this gives 61 - 30.5 = 30.5, cast down to 30.
	    	return (int) (endValue - (endValue - startValue) * fraction);
	    }

}
