package com.ixrivio.ver2;

import android.view.animation.Animation;

/**
 * Listens to the final door flip of DoorActivity. No line starts that animation, so no callback comes;
 * the splash moves on by its timer alone.
 */
class DoorFlipListener implements Animation.AnimationListener {
    final DoorActivity activity;


    DoorFlipListener(DoorActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
