package com.adobe.connect.android.mobile.util.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration
import android.graphics.Path
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.util.getScreenHeightInDp
import com.adobe.connect.android.mobile.util.isTablet
import com.adobe.connect.common.constants.ReactionsConstants
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

/**
 * A utility object for handling reactions, providing functionalities for creating tooltips,
 * generating reaction image views, managing reaction paths, and animating reactions.
 */
object ReactionUtils {
  /**
   * Represents different path types for reaction animations. Each path defines a distinct movement
   * pattern on the screen.
   */
  enum class PathType {
    PATH_1,
    PATH_2,
    PATH_3,
    PATH_4,
    PATH_5,
  }

  /**
   * Holds the same five keys as getReactionDrawable, so a new reaction must be added to both.
   */
  val mapper: Map<String, Int> = mapOf(
    "speechLiked" to R.drawable.ic_thumbsup,
    "speechLaughter" to R.drawable.ic_laugh,
    "speechLoved" to R.drawable.ic_heart,
    "speechApplause" to R.drawable.ic_clap,
    "speechSurprised" to R.drawable.ic_wonder
  )

  /**
   * Alpha is 0.75 at the halfway mark, then steps down to 0 at the end, so the reaction fades out
   * over the second half of its flight.
   */
  private val fadeOutAnimKeyFrames = listOf(
    Keyframe.ofFloat(
      0.5f,
      0.75f
    ),
    Keyframe.ofFloat(0.6f, 0.5f),
    Keyframe.ofFloat(0.7f, 0.25f),
    Keyframe.ofFloat(1f, 0f)
  )

  /**
   * The reaction wobbles between -15 and 15 degrees and ends upright at 0.
   */
  private val rotationAnimKeyFrames = listOf(
    Keyframe.ofFloat(0.0f, -15.0f),
    Keyframe.ofFloat(0.1f, 0.0f),
    Keyframe.ofFloat(0.2f, 15.0f),
    Keyframe.ofFloat(0.3f, 0.0f),
    Keyframe.ofFloat(0.7f, 15.0f),
    Keyframe.ofFloat(0.8f, 0.0f),
    Keyframe.ofFloat(0.9f, -15.0f),
    Keyframe.ofFloat(1f, 0.0f)
  )

  /**
   * Creates a reaction tooltip based on the provided context, lifecycle owner, and orientation.
   *
   * @param context The context for creating the tooltip.
   * @param lifecycleOwner The lifecycle owner for the tooltip.
   * @param orientation The orientation of the tooltip (portrait or landscape).
   * @return A created Balloon object representing the tooltip.
   */
  fun getReactionTooltip(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    orientation: Int
  ): Balloon {
    with(
      Balloon.Builder(context).setLayout(R.layout.tooltip_reactions).setArrowSize(10)
        .setArrowColor(ContextCompat.getColor(context, R.color.general_color_white))
        .setArrowPosition(0.5f)
        .setArrowOrientation(if (orientation == Configuration.ORIENTATION_PORTRAIT) ArrowOrientation.BOTTOM else ArrowOrientation.END)
        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        .setCornerRadius(6f).setFocusable(true)
        .setBalloonAnimation(BalloonAnimation.FADE).setDismissWhenClicked(true)
        .setDismissWhenTouchOutside(true).setLifecycleOwner(lifecycleOwner)
    ) {
      when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
          // Tablets get 88dp side margins so the full-width tooltip does not stretch across the
          // whole screen.
          if (context.isTablet()) {
            setMarginLeft(88)
            setMarginRight(88)
          } else {
            setMarginLeft(8)
            setMarginRight(8)
          }
          // Int.MIN_VALUE is the balloon's wrap-content size spec
          setHeight(Int.MIN_VALUE)
          // The width ratio of 1 fills the screen width minus the side margins.
          setWidthRatio(1f)
        }

        else -> {
          if (context.isTablet()) {
            setMarginTop(88)
            setMarginBottom(88)
          } else {
            setMarginTop(8)
            setMarginBottom(8)
          }
          setWidth(Int.MIN_VALUE)
          // The height is in dp. For example, a 400dp-tall screen gives a 368dp tooltip, leaving
          // 16dp at top and bottom.
          setHeight(context.getScreenHeightInDp() - 32)
        }
      }
      // This returns from getReactionTooltip, since with is inline.
      return build()
    }
  }

  /**
   * Creates an ImageView for a specific reaction based on the provided context and drawable resource ID.
   *
   * @param context The context for creating the ImageView.
   * @param resId The resource ID of the reaction drawable.
   * @return The created ImageView for the reaction.
   */
  fun getImageViewForReaction(context: Context, resId: Int): ImageView =
    (ContextCompat
      .getDrawable(
        context,
        resId
      ) as VectorDrawable).let { reactionDrawable ->
        FrameLayout.LayoutParams(
          context.dp2px(36),
          context.dp2px(36)
        ).apply {
          // The 36dp size minus 8dp padding on each side leaves 20dp for the icon itself.
          setMargins(context.dp2px(4), 0, context.dp2px(4), 0)
        }.run {
          ImageView(context).apply {
            setImageDrawable(reactionDrawable)
            // The view stays hidden until the caller makes it visible.
            visibility = View.INVISIBLE
            layoutParams = this@run
            background = context.getDrawable(R.drawable.reaction_background_translucent)
            val padding = context.dp2px(8)
            setPadding(padding, padding, padding, padding)
          }
        }
      }

  /**
   * Generates a Path object for a specific path type, container dimensions, and image view size.
   *
   * @param containerHeight The height of the container view.
   * @param containerWidth The width of the container view.
   * @param imageView The ImageView used for the reaction animation.
   * @param pathType The type of path to generate.
   * @return The generated Path object defining the reaction animation movement.
   */
  fun getReactionPath(
    containerHeight: Int,
    containerWidth: Int,
    imageView: ImageView,
    pathType: PathType
  ): Path =
    Path().apply {
      // Every path starts one view-height above the container bottom and ends at the same x, half
      // a view-height above the top. Control points sit at a quarter and a half of the container
      // height in Path's y-down coordinates.
      when (pathType) {
        PathType.PATH_1 -> {
          moveTo(imageView.x, (containerHeight - imageView.height).toFloat())
          // The first control swings left and the second swings right. For example, with width 100
          // and container width 1000, the control x values are -400 and 950.
          cubicTo(
            (imageView.width - containerWidth.toFloat() / 2f),
            containerHeight.toFloat() / 4 /* top control */,
            (containerWidth - imageView.width.toFloat() / 2f),
            containerHeight.toFloat() / 2 /* bottom control */,
            imageView.x,
            0 - imageView.height.toFloat() / 2
          )
        }

        PathType.PATH_2 -> {
          moveTo(imageView.x, (containerHeight - imageView.height).toFloat())
          cubicTo(
            imageView.x + imageView.width.toFloat() / 2 /* top control */,
            containerHeight.toFloat() / 4,
            (imageView.width - containerWidth).toFloat() /* bottom control */,
            containerHeight.toFloat() / 2,
            imageView.x,
            0 - imageView.height.toFloat() / 2
          )
        }

        PathType.PATH_3 -> {
          moveTo(imageView.x, (containerHeight - imageView.height).toFloat())
          cubicTo(
            (imageView.width.toFloat() - containerWidth) /* top control */,
            containerHeight.toFloat() / 2,
            imageView.x + imageView.width.toFloat() / 2 /* bottom control */,
            containerHeight.toFloat() / 4,
            imageView.x,
            0 - imageView.height.toFloat() / 2
          )
        }

        PathType.PATH_4 -> {
          moveTo(imageView.x, (containerHeight - imageView.height).toFloat())
          // This is the only quadratic path, with a single leftward bend.
          quadTo(
            /* top control */
            (imageView.width - containerWidth.toFloat() / 2f),
            containerHeight.toFloat() / 4,
            imageView.x,
            0 - imageView.height.toFloat() / 2
          )
        }

        PathType.PATH_5 -> {
          moveTo(imageView.x, (containerHeight - imageView.height).toFloat())
          cubicTo(
            (imageView.width.toFloat() - containerWidth) /* top control */,
            containerHeight.toFloat() / 4,
            imageView.x + imageView.width.toFloat() / 2 /* bottom control */,
            containerHeight.toFloat() / 2,
            imageView.x,
            0 - imageView.height.toFloat() / 2
          )
        }
      }
    }!!

  /**
   * Returns an AnimatorSet for animating a reaction ImageView along a specified path with defined duration and actions.
   *
   * @param imageView The ImageView to animate.
   * @param path The Path defining the movement of the ImageView.
   * @param onAnimationStart An optional callback to be executed when the animation starts.
   * @param onAnimationEnd An optional callback to be executed when the animation ends.
   * @return The AnimatorSet containing the animation for the reaction ImageView.
   */
  fun getReactionAnimator(
    imageView: ImageView,
    path: Path,
    onAnimationStart: () -> Unit = {},
    onAnimationEnd: () -> Unit = {}
  ): AnimatorSet {
    // List.random() throws on an empty list. All three animators share this duration, so they
    // finish together.
    val duration = ReactionsConstants.ANIMATION_DURATION_LIST.random()

    // The path's x and y values become translationX and translationY, so they are offsets from the
    // view's layout position, not absolute coordinates.
    val translationXY = ObjectAnimator.ofFloat(
      imageView,
      View.TRANSLATION_X,
      View.TRANSLATION_Y,
      path
    ).apply {
      this.duration = duration
    }
    val alphaAnimator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
      imageView,
      (
          PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            *fadeOutAnimKeyFrames.toTypedArray()
          )
          )
    ).apply {
      this.duration = duration
    }
    val rotateAnimator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
      imageView,
      (
          PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            *rotationAnimKeyFrames.toTypedArray()
          )
          )
    ).apply { this.duration = duration }
    return AnimatorSet().apply {
      playTogether(
        rotateAnimator,
        translationXY,
        alphaAnimator
      )
      // An AnimatorSet passes its interpolator to every child, so movement, fade and rotation all
      // ease in and out together.
      interpolator = AccelerateDecelerateInterpolator()
      addListener(
        object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {
            onAnimationStart()
          }

          override fun onAnimationEnd(animation: Animator) {
            // Android also calls onAnimationEnd after a cancel, so this callback runs for
            // cancelled animations too.
            onAnimationEnd()
          }

          override fun onAnimationCancel(animation: Animator) {
            // Do nothing on cancel
          }

          override fun onAnimationRepeat(animation: Animator) {
            // Do nothing on repeat
          }
        }
      )
    }
  }

  /**
   * Returns the drawable resource ID for the provided reaction value string.
   *
   * @param reactionValue The string representation of the reaction value.
   * @return The drawable resource ID for the reaction, or null if the reaction is unknown.
   */
  fun getReactionDrawable(reactionValue: String): Int? =
    when (reactionValue) {
      "speechApplause" -> {
        R.drawable.ic_clap
      }

      "speechLaughter" -> {
        R.drawable.ic_laugh
      }

      "speechSurprised" -> {
        R.drawable.ic_wonder
      }

      "speechLiked" -> {
        R.drawable.ic_thumbsup
      }

      "speechLoved" -> {
        R.drawable.ic_heart
      }

      else -> {
        // Unknown reactions return null so callers can skip them.
        null
      }
    }
}
