/*
 * Shows a bottom sheet for one file resource, with its name, its formatted size and one action
 * button. The button's action depends on the resource's download state. If the state is
 * FileState.DOWNLOAD_SUCCESS, the button opens the system downloads screen; otherwise it asks a
 * ResourceMenuListener to download the resource. newInstance sets the resource, title and listener
 * as plain fields rather than arguments, so onPause dismisses the sheet during configuration
 * changes. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.adobe.connect.android.mobile.view.component.pod.resource

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ResourcePodFileBottomSheetDialogBinding
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.util.FileState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ResourceMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {
    interface ResourceMenuListener {
        fun onDownloadResource(resource: ResourcePodObject?)
    }

    /**
     * This is non-null only between onCreateView and onDestroyView, which is the window the
     * binding getter relies on.
     */
    private var _binding: ResourcePodFileBottomSheetDialogBinding? = null
    private var resource: ResourcePodObject? = null
    private var listener: ResourceMenuListener? = null
    private var resourceName: String? = null

    /**
     * This throws if it is read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(
            resource: ResourcePodObject,
            resourceName: String,
            listener: ResourceMenuListener
        ) = ResourceMenuBottomSheetDialogFragment().apply {
            this.resource = resource
            this.resourceName = resourceName
            this.listener = listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view exists only after the dialog is shown. It is then forced to
        // STATE_EXPANDED so the whole menu is visible, and it gets the rounded background.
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
        _binding = ResourcePodFileBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.filesDialogTitle.text = resourceName
        // The size goes to AppUtils.formatBytes as a string, and a missing resource or size passes
        // null.
        val fileSize = AppUtils.formatBytes(resource?.size?.toString())
        binding.fileSizeText.text = fileSize
        // The size line is hidden when formatting gives null or empty text, so no blank row is
        // left.
        binding.fileSizeText.isVisible = !fileSize.isNullOrEmpty()
        // Any other state, or a null resource, falls through to the download branch below.
        if (resource?.downloaded == FileState.DOWNLOAD_SUCCESS) {
            val drawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_rocket)?.apply {
                    // The icon is sized square from the horizontal page-number padding dimension.
                    // The bounds are needed because setCompoundDrawables draws at the bounds it is
                    // given.
                    val padding = resources.getDimensionPixelSize(R.dimen.pdf_page_number_padding_horizontal)
                    setBounds(
                        0,
                        0,
                        padding,
                        padding
                    )
                }
            binding.fileDownloadAll.setCompoundDrawables(drawable, null, null, null)
            binding.fileDownloadAll.setDrawable(resources.getDrawable(R.drawable.ic_rocket, null))
            binding.fileDownloadAll.text = getString(R.string.notification_action_open_in_files)
            binding.fileDownloadAll.setOnClickListener {
                // ACTION_VIEW_DOWNLOADS opens the system downloads list in general, not this
                // specific file. FLAG_ACTIVITY_NEW_TASK lets it start from the fragment's context.
                val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If the fragment is detached, context is null and nothing starts, but the sheet
                // is still dismissed.
                context?.startActivity(intent)
                dismiss()
            }
        } else {
            // This uses the same square bounds as the open icon so both states lay out alike.
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_download)?.apply {
                val padding = resources.getDimensionPixelSize(R.dimen.pdf_page_number_padding_horizontal)
                setBounds(
                    0,
                    0,
                    padding,
                    padding
                )
            }
            binding.fileDownloadAll.setCompoundDrawables(drawable, null, null, null)
            binding.fileDownloadAll.text = getString(R.string.files_download)
            binding.fileDownloadAll.setOnClickListener {
                // A download is requested only when a resource was set; the sheet closes in either
                // case.
                resource?.let { resource ->
                    listener?.onDownloadResource(resource)
                }
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the destroyed view from being held by the fragment.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The fields set by newInstance would be null after recreation, so the sheet is closed
        // rather than restored without them.
        if (activity?.isChangingConfigurations == true) {
            // Ensures dialog will not be reopen on configChange
            dismissAllowingStateLoss()
        }
    }
}
