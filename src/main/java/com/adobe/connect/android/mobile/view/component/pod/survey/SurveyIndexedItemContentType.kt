package com.adobe.connect.android.mobile.view.component.pod.survey

/**
 * Index-only content-type lookup that always yields null.
 */
class SurveyIndexedItemContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    // Every item shares the null content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
