/*
 * Shows a bottom sheet for one link resource, with two actions: open and copy. Each action passes
 * the resource's url to a LinkMenuListener and then dismisses the sheet. newInstance stores the
 * resource, title and listener in plain fields rather than in arguments. A recreated fragment
 * would therefore have them null, which is why onPause closes the sheet during a configuration
 * change. The view binding exists only between onCreateView and onDestroyView.
 */
package com.adobe.connect.android.mobile.view.component.pod.resource

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ResourcePodLinksBottomSheetBinding
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LinkMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Both link and id can be null, since they are read from a nullable resource field.
     */
    interface LinkMenuListener {
        fun onOpenLink(id: Long?, link: String?)
        fun onCopyLink(link: String?)
    }

    /**
     * This is set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * view exists.
     */
    private var _binding: ResourcePodLinksBottomSheetBinding? = null
    private var resource: ResourcePodObject? = null
    private var listener: LinkMenuListener? = null
    private var resourceName: String? = null

    /**
     * This throws if it is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    companion object {
        fun newInstance(
            resource: ResourcePodObject,
            resourceName: String,
            listener: LinkMenuListener
        ) = LinkMenuBottomSheetDialogFragment().apply {
            this.resource = resource
            this.resourceName = resourceName
            this.listener = listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view can be found only once the dialog is shown. Setting it to STATE_EXPANDED
        // opens it fully instead of at its peek height, and its background is replaced with the
        // rounded drawable.
        dialog.setOnShowListener {
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(it)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheet.background = ContextCompat.getDrawable(requireContext(), R.drawable.bottom_sheet_dialog_corner)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ResourcePodLinksBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val iconSize = resources.getDimensionPixelSize(R.dimen.resource_pod_bottom_sheet_icon)
        // setCompoundDrawables draws with the bounds it is given, so each icon needs explicit
        // bounds of iconSize square or it would not appear.
        val copyIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_copy)?.apply {
            setBounds(0, 0, iconSize, iconSize)
        }
        binding.linkDialogCopy.setCompoundDrawables(copyIcon, null, null, null)
        val openIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_rocket)?.apply {
            setBounds(0, 0, iconSize, iconSize)
        }
        binding.linkDialogOpen.setCompoundDrawables(openIcon, null, null, null)
        binding.linksDialogTitle.text = resourceName
        // If no listener was set, nothing is reported, but the sheet still closes.
        binding.linkDialogOpen.setOnClickListener {
            listener?.onOpenLink(resource?.id,resource?.url)
            dismiss()
        }
        binding.linkDialogCopy.setOnClickListener {
            listener?.onCopyLink(resource?.url)
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity?.isChangingConfigurations == true) {
            // Ensures dialog will not be reopen on configChange
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

}
