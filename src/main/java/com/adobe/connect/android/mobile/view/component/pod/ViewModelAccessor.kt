package com.adobe.connect.android.mobile.view.component.pod

/**
 * Gives access to a pod's view model and its host.
 */
interface ViewModelAccessor<VM : PodViewModel, PH : PodHost> {
    /**
     * The host may be null, so callers must handle a missing host.
     */
    var viewModel: VM
    val podHost: PH?
}
