package com.adobe.connect.android.mobile.view.meeting.dialog.Update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton

/*Dialog to display new features when upgrade is mandatory*/
class ForceUpdateFragment : Fragment() {
    private var textView: TextView? = null
    private lateinit var update: SpectrumActionButton
    private var newFeaturesInForceUpdate = ""
    /**
     * All sizes are applied with COMPLEX_UNIT_PX, so they are raw pixels and don't follow screen
     * density or the user's font scale.
     */
    private val TEXTSIZE = 45f
    private val REQUIREDTITLESIZE = 55f
    private val DIALOGTITLESIZE = 50f
    private val WHYREQUIREDTEXTSIZE = 45f
    private val UPDATEBUTTONSIZE = 45f

    companion object {
        /**
         * Argument keys read by this fragment; callers must use the same strings.
         */
        const val BUNDLE_KEY_NEW_FEATURE_IN_UPDATE = "newFeatureInForceUpdate"
        const val BUNDLE_KEY_ALLOW_BACK_PRESS = "allowBackPress"
    }

    /**
     * Back press is allowed only when arguments exist and hold true under
     * BUNDLE_KEY_ALLOW_BACK_PRESS; without arguments it is blocked.
     */
    private val allowBackPress: Boolean
        private get() {
            val bundle = arguments
            return bundle != null && bundle.getBoolean(BUNDLE_KEY_ALLOW_BACK_PRESS, false)
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View{
        val root = inflater.inflate(R.layout.dialog_force_update, container, false)
        val newUpdate: TextView = root.findViewById(R.id.newUpdate)
        val extraInfo : ScrollView = root.findViewById(R.id.scroll_view)
        // Screen height in pixels is the ceiling: text taller than this is shown in the scroll
        // view, capped to this height.
        val height = resources.displayMetrics.heightPixels

        // Runs after the first layout pass, when the width and the text are known.
        newUpdate.post {
        newUpdate.maxLines = Int.MAX_VALUE // Allow the TextView to take as many lines as it needs
        // Measure the TextView's height
        newUpdate.measure(
            View.MeasureSpec.makeMeasureSpec(newUpdate.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Now check if the total height of the text exceeds the allowed maxHeight
        val textHeight = newUpdate.measuredHeight
        val maxLinesAllowed = newUpdate.maxLines // Current line limit

        // Check if the text height is larger than allowed maxHeight and adjust maxLines if needed
        if(maxLinesAllowed < Int.MAX_VALUE && textHeight > height) {
            // If the text exceeds the height, set the maxLines to fit within the maxHeight
            newUpdate.maxLines= maxLinesAllowed // Only take the number of lines that fit
            // Recalculate height
            newUpdate.measure(
                View.MeasureSpec.makeMeasureSpec(newUpdate.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            newUpdate.measuredHeight
            extraInfo.layoutParams.height = height
        } else if (textHeight > height) {
            //----------Scroll text view
            extraInfo.layoutParams.height=height
            }
        else
            newUpdate.layoutParams.height = textHeight

        // Layout param heights changed after measuring take effect only after a new layout pass.
        extraInfo.requestLayout() // Request a new layout pass
        newUpdate.requestLayout() // Request a new layout pass
        }
        val newFeatures = root.findViewById<View>(R.id.newUpdate) as TextView
        update=root.findViewById<View>(R.id.Update) as SpectrumActionButton

        //Set text from bundle as new update features
        val bundle = arguments
        if (bundle != null) {
            // With no arguments the text stays empty.
            newFeaturesInForceUpdate = bundle.getString(BUNDLE_KEY_NEW_FEATURE_IN_UPDATE).toString()
        }
        newFeatures.setTextSize(TypedValue.COMPLEX_UNIT_PX,TEXTSIZE)
        val requiredFeatures=root.findViewById<View>(R.id.required) as TextView
        requiredFeatures.setTextSize(TypedValue.COMPLEX_UNIT_PX,REQUIREDTITLESIZE)
        val dialogTitle = root.findViewById<View>(R.id.dialog_title) as TextView
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DIALOGTITLESIZE)
        val explanation=root.findViewById<View>(R.id.whyRequired) as TextView
        explanation.setTextSize(TypedValue.COMPLEX_UNIT_PX,WHYREQUIREDTEXTSIZE)
        update.setTextSize(TypedValue.COMPLEX_UNIT_PX,UPDATEBUTTONSIZE)
        newFeatures.text = newFeaturesInForceUpdate
        //On update button click open play store
        update.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.adobe.connect.android.mobile")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // No store client is available to open the listing.
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //----------Intercept back press on dialog
        if(!allowBackPress){
            // An enabled callback with an empty body consumes every back press, so the dialog
            // can't be dismissed. Tying it to viewLifecycleOwner removes it when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {}
                }
            )
        }
        // update is lateinit and assigned in onCreateView, so this must run after onCreateView, as
        // onViewCreated does.
        setUIInsets()
    }

    /**
     * Function to set the insets for the UI components.
     */
    private fun setUIInsets(){
        update.setOnApplyWindowInsetsListenerForSystemBars(
            bottom = Inset(24)
        )
    }
}
