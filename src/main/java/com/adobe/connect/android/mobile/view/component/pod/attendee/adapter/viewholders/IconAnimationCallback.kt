/*
 * Restarts an AnimatedVectorDrawable whenever it ends, making a registered icon animation loop;
 * other drawable types throw ClassCastException on the cast.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.viewholders

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable

class IconAnimationCallback : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable) {
        val animatedDrawable = (drawable as AnimatedVectorDrawable)
        animatedDrawable.start()
    }
}
