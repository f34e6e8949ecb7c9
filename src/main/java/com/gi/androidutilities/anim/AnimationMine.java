/*
 * Static helpers that build Android view animations for sliding, scaling and fading, and in many
 * variants start them at once. The NoStart builders return a configured animation without starting
 * it, and the starting variants wrap them or repeat the same setup before calling startAnimation.
 * Translations use RELATIVE_TO_SELF, so deltas are fractions of each view's own size. No state is
 * kept between calls.
 */
package com.gi.androidutilities.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.List;

public class AnimationMine {

	/**
	 * Builds the same translation as goInAndGoOutNoStart without starting it. A toXDelta of 1.0
	 * moves the view by one full width. When infiniteAnimation is true the repeat count is 1, so
	 * in REVERSE mode it plays forward and then back once; otherwise it plays forward only.
	 */
	public static Animation goInAndGoOutNotStartAnimation(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationAnimation, int delayAnimation, boolean infiniteAnimation) {
        Animation animacion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        
        animacion.setDuration(durationAnimation);
        if (infiniteAnimation)
        	animacion.setRepeatCount(1);        
        animacion.setStartOffset(delayAnimation);
        animacion.setRepeatMode(Animation.REVERSE);
        animacion.setFillAfter(true);
        
        return animacion;
    }
	
	public static Animation goInAndGoOutNoStart(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationAnimation, int delayAnimation, boolean infiniteAnimation) {
        Animation animacion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        
        animacion.setDuration(durationAnimation);
        if (infiniteAnimation)
        	animacion.setRepeatCount(1);        
        // The start offset delays the first run by delayAnimation milliseconds, and fill-after
        // holds the last frame, which after one reverse repeat is the starting position.
        animacion.setStartOffset(delayAnimation);
        animacion.setRepeatMode(Animation.REVERSE);
        animacion.setFillAfter(true);
        
        return animacion;
    }
	
	
	/**
	 * Builds the animation with goInAndGoOutNoStart, starts it on the view at once, and returns it
	 * to the caller.
	 */
	public static Animation goInAndGoOut(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationAnimation, int delayAnimation, boolean infiniteAnimation) {
        Animation animacion = goInAndGoOutNoStart(fromXDelta, toXDelta, fromYDelta, toYDelta, durationAnimation, delayAnimation, infiniteAnimation);
        view.startAnimation(animacion);
        
        return animacion;
    }
	
	/**
	 * Scales between the from and to factors around a pivot given as a fraction of the view's
	 * size: a pivot of 0.5, 0.5 grows or shrinks about the centre, and 0, 0 about the top-left
	 * corner.
	 */
	public static Animation scaleOut(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationAnimation, int delayAnimation, float pivotXValue, float pivotYValue) {
        //Creamos una animación de tipo tamaño 
		Animation scaleAnimation = new ScaleAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, ScaleAnimation.RELATIVE_TO_SELF, pivotXValue, ScaleAnimation.RELATIVE_TO_SELF, pivotYValue);
		scaleAnimation.setDuration(durationAnimation);
		scaleAnimation.setStartOffset(delayAnimation);
		scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
		
        return scaleAnimation;	
	}
	
	/**
	 * Staggers one translation across the views: each start offset is delayBetweenViews more than
	 * the one before, so three views with 200 ms get offsets 0, 200 and 400. Returns the last
	 * view's animation, or null for an empty list.
	 */
	public static Animation goInAndOutMultiple(List<View> lstViews, int fromX, int toX, int fromY, int toY, int durationAnimation, int delayBetweenViews, boolean infiniteAnimation) {
		int delay = 0;
		
		Animation animacion = null;
		for (View view : lstViews) {
			animacion = goInAndGoOut(view, fromX, toX, fromY, toY, durationAnimation, delay, infiniteAnimation);
			delay = delay + delayBetweenViews;
			view.startAnimation(animacion);
	    }
		
		return animacion;
	}
	
	/**
	 * Fades in from alpha 0 to 1 when animatedVisible is true, otherwise out from 1 to 0, and
	 * holds the final alpha.
	 */
	public static Animation alphaAnimationInNoStart(boolean animatedVisible, int durationAnimation, int delayAnimation) {
		Animation alphaAnimation = null;
		
		if (animatedVisible)
			alphaAnimation = new AlphaAnimation(0f, 1.0f);
		else
			alphaAnimation = new AlphaAnimation(1f, 0.0f);
		
		alphaAnimation.setDuration(durationAnimation);
		alphaAnimation.setStartOffset(delayAnimation);
		alphaAnimation.setFillAfter(true);
		
		return alphaAnimation;
	}
	
	public static Animation alphaAnimationIn(View view, boolean animatedVisible, int durationAnimation, int delayAnimation) {
		Animation animacion = alphaAnimationInNoStart(animatedVisible, durationAnimation, delayAnimation);
        view.startAnimation(animacion);
        
        return animacion;
    }
	
	public static Animation alphaAnimationIn(View view, boolean animatedVisible, int durationAnimation, int delayAnimation, boolean visible) {
		Animation animacion = null;

		// A true visible makes the view VISIBLE before the fade starts, so a fade-in on a hidden
		// view shows on screen; false leaves the visibility as it is.
		if (visible)
			view.setVisibility(View.VISIBLE);
		if (animatedVisible)
			animacion = new AlphaAnimation(0f, 1.0f);
		else
			animacion = new AlphaAnimation(1f, 0.0f);
		
		animacion.setDuration(durationAnimation);
		animacion.setStartOffset(delayAnimation);
		animacion.setFillAfter(true);

        view.startAnimation(animacion);
        
        return animacion;
    }
	
	public static Animation alphaAnimation(List<View> lstViews) {
        // A single animation instance is shared by every view in the list, fading from 1 to 0 and
        // back in one-second legs without end.
        Animation animacion = new AlphaAnimation(1f, 0.0f);
		
		animacion.setDuration(1000);
		animacion.setRepeatCount(Animation.INFINITE);
		animacion.setRepeatMode(Animation.REVERSE);
		
		for (View view : lstViews) {
			view.startAnimation(animacion);
		}
        
        return animacion;
    }
	
	public static Animation alphaAnimation(List<View> lstViews, int repeatCount) {
        Animation animacion = new AlphaAnimation(1f, 0.0f);
		
		animacion.setDuration(1000);
		// repeatCount counts extra runs, so 1 gives one fade out followed by one fade back,
		// because REVERSE alternates direction.
		animacion.setRepeatCount(repeatCount);
		animacion.setRepeatMode(Animation.REVERSE);
		
		for (View view : lstViews) {
			view.startAnimation(animacion);
		}
        
        return animacion;
    }
	
	public static Animation alphaAnimation(View view, float alphaOut) {
        // Fades from full opacity to alphaOut over one second and keeps that alpha; for example
        // 0.5 leaves the view half transparent.
        Animation animacion = new AlphaAnimation(1f, alphaOut);
		
		animacion.setDuration(1000);
		animacion.setFillAfter(true);

		view.startAnimation(animacion);
        
        return animacion;
    }
	
	public static void changeVisibility(List<View> lstViews, final int visibility) {
		for (final View view : lstViews) {
			if (view != null) {
				// Each change is posted to the view's queue, so it runs on the UI thread even when
				// this is called from another thread; null entries are skipped.
				view.post(new Runnable(){
				      public void run(){
				    	  view.setVisibility(visibility);
				      }
				    });
			}
		}
	}
	
	/**
	 * Each view gets its own animation and listener, so listenerAtEnd is called once per view,
	 * with that view as its argument.
	 */
	public static void alphaAnimation(List<View> lstViews, float alphaStart, float alphaOut, final View.OnClickListener listenerAtEnd) {
		for (final View view : lstViews) {
			Animation animacion = new AlphaAnimation(alphaStart, alphaOut);
            animacion.setDuration(1000);
			
			animacion.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The callback is posted rather than called directly, so it runs after
					// onAnimationEnd has returned.
					view.post(new Runnable() {

						@Override
						public void run() {
							listenerAtEnd.onClick(view);
						}
						
					});
				}
			});
			
			view.startAnimation(animacion);
		}
	}
}
