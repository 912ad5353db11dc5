/*
 * Shows a picture-in-picture card for the current speaker, with initials or an icon on a colored
 * card, and animates it while that person speaks. setData fills the card and, by default, starts
 * the expand animation. The expand animation scales the card from 1.0 to 1.2; when it finishes at
 * 1.2, it posts a delayed fade-in of the glow and ring views on a main-thread Handler.
 * stopAnimation hides the glow and shrinks the card, and showDefaultState hides the card and shows
 * the connect icon. The two AnimatorSet fields and the handler's pending posts are shared state,
 * and each entry point cancels them before starting new work.
 */
package com.adobe.connect.android.mobile.view.meeting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.CustomViewPipBinding
import com.adobe.connect.android.mobile.util.getInitials

class CustomPipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = CustomViewPipBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Holds whichever scale animation (expand or shrink) ran last, so the next one can cancel it
     * before replacing it.
     */
    private var animatorSet: AnimatorSet? = null
    private var glowAnimatorSet: AnimatorSet? = null
    /**
     * Used only to delay the glow start; removeCallbacksAndMessages(null) drops every pending
     * post.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isAnonymousMode = false
    /**
     * Card colors picked by userId modulo the array size; for example, userId 13 gives 13 % 8 = 5,
     * the purple entry.
     */
    private val pipColorResources = intArrayOf(
        R.color.pip_custom_color_cyan,
        R.color.pip_custom_color_blue,
        R.color.pip_custom_color_green,
        R.color.pip_custom_color_magenta,
        R.color.pip_custom_color_teal,
        R.color.pip_custom_color_purple,
        R.color.pip_custom_color_orange,
        R.color.pip_custom_color_yellow
    )

    // Call from outside to set the anonymous mode on
    fun setIsAnonymousMode(isAnonymous: Boolean) {
        // Returns early when the mode is unchanged, so repeated calls do not touch visibility.
        if (isAnonymousMode == isAnonymous) return
        isAnonymousMode = isAnonymous
        handleVisibilityForAnonymousMode()
    }

    private fun handleVisibilityForAnonymousMode() {
        if (isAnonymousMode) { // If anonymous mode is on, hide pip title and avatar title and show vector
            binding.pipUserIcon.visibility = View.VISIBLE
            binding.pipTitle.visibility = View.GONE
            binding.usernameSubtitleLayout.visibility = View.GONE
        } else {
            binding.pipUserIcon.visibility = View.GONE
            binding.pipTitle.visibility = View.VISIBLE
            binding.usernameSubtitleLayout.visibility = View.VISIBLE
        }
    }

    fun setData(
        pipUserData: PipUserData,
        shouldStartAnimation: Boolean = true,
    ) {
        // Drops a glow start still pending from the previous user, so it cannot fire over the new
        // data.
        handler.removeCallbacksAndMessages(null)
        stopGlowAnimation()

        binding.mainLayout.setBackgroundColor(
            getContext().getColor(R.color.general_color_black)
        )
        binding.connectIcon.visibility = View.GONE
        // Passes true when isRegisteredUser is false or null.
        binding.pipTitle.text = pipUserData.userName.getInitials(
            pipUserData.isRegisteredUser != true
        )
        binding.userName.text = pipUserData.userName
        if (pipUserData.userSubtitle.isNullOrEmpty()) {
            binding.userSubtitle.visibility = View.GONE
        } else {
            binding.userSubtitle.visibility = View.VISIBLE
            binding.userSubtitle.text = pipUserData.userSubtitle
        }

        // Show the user card
        binding.userCard.visibility = View.VISIBLE
        // Reapplied here because showDefaultState hides usernameSubtitleLayout, and this restores
        // it unless anonymous mode is on.
        handleVisibilityForAnonymousMode()

        // Non-registered users (false or null) get the guest color, except in anonymous mode,
        // where every user gets a palette color.
        if (pipUserData.isRegisteredUser != true && !isAnonymousMode) {
            binding.userCard.setCardBackgroundColor(
                ContextCompat.getColor(context, R.color.pip_custom_view_guest_color)
            )
        } else {
            val colorIndex = pipUserData.userId % pipColorResources.size
            val backgroundColorRes = pipColorResources[colorIndex]
            binding.userCard.setCardBackgroundColor(
                ContextCompat.getColor(context, backgroundColorRes)
            )
        }
        // With false, the card keeps whatever scale it already has and no glow is started.
        if (shouldStartAnimation) {
            startAnimation()
        }
    }

    fun startAnimation() {
        expandAnimation()
    }

    /**
     * Card scale is not reset here, so a card left at 1.2 makes the next expand skip scaling and
     * start the glow at once, without the delay.
     */
    fun showDefaultState() {
        // Cancel any ongoing animations first
        animatorSet?.cancel()
        glowAnimatorSet?.cancel()
        handler.removeCallbacksAndMessages(null)

        binding.usernameSubtitleLayout.visibility = View.GONE
        binding.userCard.visibility = View.GONE
        binding.pipGlowEffect.visibility = View.GONE
        binding.backgroundRing.visibility = View.GONE

        binding.mainLayout.setBackgroundColor(
            getContext().getColor(R.color.pip_custom_view_default_color)
        )
        binding.connectIcon.visibility = View.VISIBLE
    }

    private fun expandAnimation() {
        // Cancel any ongoing animation first
        animatorSet?.cancel()

        // Only animate scale if not already at that scale
        if (binding.userCard.scaleX == 1.2f &&
            binding.userCard.scaleY == 1.2f
        ) {
            // Already expanded, so the glow starts immediately rather than after
            // GLOW_DELAY_DURATION.
            startGlowAnimation()
            return
        }

        // The start value is fixed at 1.0, so a card caught mid-shrink jumps to 1.0 before
        // growing.
        val scaleXAnimator = ObjectAnimator.ofFloat(
            binding.userCard,
            SCALE_X,
            1.0f,
            1.2f
        ).apply {
            duration = SCALE_ANIMATION_DURATION
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(
            binding.userCard,
            SCALE_Y,
            1.0f,
            1.2f
        ).apply {
            duration = SCALE_ANIMATION_DURATION
        }

        animatorSet = AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // onAnimationEnd also runs when the set is cancelled, which leaves the card
                    // between scales; the check schedules the glow only after a full expansion.
                    if (binding.userCard.scaleX == 1.2f &&
                        binding.userCard.scaleY == 1.2f
                    ) {
                        handler.postDelayed({
                            startGlowAnimation()
                        }, GLOW_DELAY_DURATION)
                    }
                }
            })
            start()
        }
    }

    fun stopAnimation() {
        stopGlowAnimation()
        shrinkAnimation()
        // Also clears a glow start that expandAnimation may have posted but that has not run yet.
        handler.removeCallbacksAndMessages(null)
    }

    private fun shrinkAnimation() {
        // Cancel any ongoing animation first
        animatorSet?.cancel()

        // Only animate if not already at initial scale
        if (binding.userCard.scaleX == 1.0f &&
            binding.userCard.scaleY == 1.0f
        ) {
            // Nothing to shrink; the card is already at rest scale.
            return
        }

        val scaleXAnimator = ObjectAnimator.ofFloat(
            binding.userCard,
            SCALE_X,
            1.2f,
            1.0f
        ).apply {
            duration = SHRINK_ANIMATION_DURATION
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(
            binding.userCard,
            SCALE_Y,
            1.2f,
            1.0f
        ).apply {
            duration = SHRINK_ANIMATION_DURATION
        }

        // No end listener is added, so nothing follows the shrink.
        animatorSet = AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Fades the glow and the ring together from alpha 0 to 1 over GLOW_ANIMATION_DURATION.
     */
    private fun startGlowAnimation() {
        // Cancel any existing animation
        glowAnimatorSet?.cancel()

        // Create animators for both glow effect and background ring
        val glowFadeAnimator = ObjectAnimator.ofFloat(
            binding.pipGlowEffect,
            ALPHA,
            0.0f,
            1.0f
        ).apply {
            duration = GLOW_ANIMATION_DURATION
        }

        val backgroundRingAnimator = ObjectAnimator.ofFloat(
            binding.backgroundRing,
            ALPHA,
            0.0f,
            1.0f
        ).apply {
            duration = GLOW_ANIMATION_DURATION
        }

        glowAnimatorSet = AnimatorSet().apply {
            playTogether(glowFadeAnimator, backgroundRingAnimator)
            interpolator = LinearInterpolator()
            start()
        }

        // Make both views visible
        binding.pipGlowEffect.visibility = View.VISIBLE
        binding.backgroundRing.visibility = View.VISIBLE
    }

    /**
     * Alpha is reset to 0 so the next fade-in starts from fully transparent.
     */
    private fun stopGlowAnimation() {
        // Cancel ongoing animations
        glowAnimatorSet?.cancel()

        // Reset alpha to 0
        binding.pipGlowEffect.alpha = 0.0f
        binding.pipGlowEffect.visibility = View.GONE

        binding.backgroundRing.alpha = 0.0f
        binding.backgroundRing.visibility = View.GONE
    }

    /**
     * Unlike shrinkAnimation, this snaps the scale to 1.0 without animating; it is called only on
     * detach.
     */
    private fun cancelAnimation() {
        animatorSet?.cancel()
        binding.userCard.scaleX = 1.0f
        binding.userCard.scaleY = 1.0f
    }

    /**
     * Cancels both animations and pending posts, so no delayed glow start runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
        stopGlowAnimation()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Durations in milliseconds; from setData to a fully visible glow takes 200 grow + 200
         * delay + 400 fade = 800 ms.
         */
        private const val SCALE_ANIMATION_DURATION = 200L
        private const val SHRINK_ANIMATION_DURATION = 400L
        private const val GLOW_DELAY_DURATION = 200L
        private const val GLOW_ANIMATION_DURATION = 400L
    }
}
