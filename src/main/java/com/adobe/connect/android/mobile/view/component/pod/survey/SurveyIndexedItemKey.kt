/*
 * Turns a key function over a list into a lookup by index alone, passing the item found at that
 * index.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

class SurveyIndexedItemKey<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
