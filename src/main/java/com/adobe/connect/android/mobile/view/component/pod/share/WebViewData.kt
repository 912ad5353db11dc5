package com.adobe.connect.android.mobile.view.component.pod.share

/**
 * Where the shared image lies in its web view, as the page reports it: size and margins in px.
 */
data class WebViewData(
    val imageWidth: Float,
    val imageHeight: Float,
    val marginTop: Float,
    val marginLeft: Float
)
