/*
 * Custom toolbar that inflates its own layout as a child and sets the back icon, right text button
 * and title from XML attributes. It then offers setters for the title, the recording state, a
 * notification bell and click handlers. Every constructor runs init, so the binding exists before
 * any public method runs. The recording notification and the bell are separate views. Click
 * setters replace any earlier listener on the same view.
 */
package com.adobe.connect.android.mobile.view.component.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewAdobeToolbarBinding
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.setTripleClickListener

/**
 * Toolbar with a title, a back icon, a right text button and a recording notification.
 */
class AdobeToolbar : Toolbar {

    /**
     * Set once in init, which every constructor calls; all public methods go through it.
     */
    private lateinit var binding: ViewAdobeToolbarBinding
    private var leftNotification: AppCompatImageView? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {

        // Passing true attaches the inflated layout as this toolbar's child; the binding must
        // exist before setTitle is called below.
        binding = ViewAdobeToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        val rightTextButton = binding.toolbarRightTextButton

        val backTextButton = binding.toolbarLeftBackIcon

        // With no attributes, as from the one-argument constructor, only inflation happens.
        attributeSet?.also {
            // Theme values from adobeToolbarStyleReference fill any attribute the XML leaves
            // unset.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AdobeToolbar, R.attr.adobeToolbarStyleReference, 0)
            val lefButtonIcon = typedArray.getInt(R.styleable.AdobeToolbar_leftIcon, -1)
            val rightButtonIcon = typedArray.getInt(R.styleable.AdobeToolbar_rightIcon, -1)
            val title = typedArray.getString(R.styleable.AdobeToolbar_title)
            // -1 is the default for an absent attribute; any other value sets the same back_icon
            // drawable.
            if (lefButtonIcon != -1) {
                backTextButton?.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.back_icon)
                )
            }
            // 0 shows sign-out text and 1 shows skip text, each underlined by adding the underline
            // paint flag; other values leave the button as laid out.
            when (rightButtonIcon) {
                0 -> {
                    rightTextButton?.text = context.getString(R.string.sign_out_text)
                    rightTextButton?.apply {
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }
                }
                1 -> {
                    rightTextButton?.text = context.getString(R.string.skip_text)
                    rightTextButton?.apply {
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }
                }
                else -> nop()
            }.exhaustive
            // A null title from the attributes leaves the layout's title text as it is.
            setTitle(title)
            // Recycled only after every read, since a recycled TypedArray must not be read again.
            typedArray.recycle()
        }
    }

    /**
     * Change the title and update title font and color
     */
    fun setTitle(title: String?) {
        // Example: a title equal to the app_name string turns black and bold; any other text gets
        // the regular font and keeps its color; null changes nothing.
        val adobe = context.getString(R.string.app_name)
        title?.let {
            binding.toolbarTitle.text = it
            if (it == adobe) {
                binding.toolbarTitle.setTextColor(Color.BLACK)
                binding.toolbarTitle.typeface = resources.getFont(R.font.adobe_clean_bold)
            } else {
                binding.toolbarTitle.typeface = resources.getFont(R.font.adobe_clean_regular)
            }
        }
    }

    /**
     * Changes the recording visibility
     */
    fun recordingOn() {
        with(binding.toolbarNotification) {
            visibility = VISIBLE
            setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.toolbar_notification_recording_started_shape
                    )
            )
        }
    }

    /**
     * Changes the recording visibility
     */
    fun recordingPaused() {
        with(binding.toolbarNotification) {
            visibility = VISIBLE
            setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.toolbar_notification_recording_paused_shape
                    )
            )
        }
    }

    /**
     * Changes the recording visibility
     */
    fun recordingOff() {
        // GONE rather than INVISIBLE, so the hidden notification takes no layout space until
        // recordingOn or recordingPaused shows it again.
        binding.toolbarNotification.visibility = GONE
    }

    fun setNotificationBellIconVisibility(visibility: Int) {
        binding.toolbarNotificationIcon.visibility = visibility
    }

    fun setNotificationBellIcon(resId: Int) {
        binding.toolbarNotificationIcon.setImageDrawable(context.getDrawable(resId))
    }

    /**
     * A null callback clears the bell's click listener; otherwise the lambda is wrapped so the
     * clicked view is passed through.
     */
    fun setOnNotificationBellClick(onClick: ((View) -> Unit)?) {
        binding.toolbarNotificationIcon.setOnClickListener(onClick?.let { click ->
            View.OnClickListener {
                click(it)
            }
        })
    }

    /**
     * Despite its name, this sets the bell icon's visibility, the same view that
     * setNotificationBellIconVisibility changes.
     */
    fun setToolbarNotificationIcon(visibility: Int) {
        binding.toolbarNotificationIcon.visibility = visibility
    }

    fun setToolbarNotificationVisibility(visibility: Int) {
        binding.toolbarNotification.visibility = visibility
    }

    fun setToolbarContainerTripleClickListener(block: () -> Unit) {
        binding.toolbarContainer.setTripleClickListener {
            block()
        }
    }

    /**
     * This and setToolbarLeftBackIconClickListener set the same view's listener, so whichever is
     * called last wins.
     */
    fun toolbarLeftBackIconSetOnClickListener(block: () -> Unit) {
        binding.toolbarLeftBackIcon.setOnClickListener {
            block()
        }
    }

    fun setToolbarNotificationOnClickListener(block: () -> Unit) {
        binding.toolbarNotification.setOnClickListener {
            block()
        }
    }

    fun setToolbarLeftBackIconVisibility(visibility: Int) {
        binding.toolbarLeftBackIcon.visibility = visibility
    }

    fun setToolbarLeftBackIconClickListener(block: () -> Boolean) {
        binding.toolbarLeftBackIcon.setOnClickListener {
            block()
        }
    }

    fun setToolbarRightTextButtonClickListener(block: () -> Unit) {
        binding.toolbarRightTextButton.setOnClickListener {
            block()
        }
    }

    fun setToolbarRightTextButtonVisibility(visibility: Int) {
        binding.toolbarRightTextButton.visibility = visibility
    }
}
