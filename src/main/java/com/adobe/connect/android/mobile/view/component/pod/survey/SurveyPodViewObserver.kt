package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.lifecycle.Observer

/**
 * Equality depends on the wrapped function, so a new wrapper around the same lambda matches an
 * observer that is already registered.
 */
internal class SurveyPodViewObserver (private val function: (Any) -> Unit) : Observer<Any> {
	override fun onChanged(value: Any) {
		function(value)
	}

	// Two observers are equal when they wrap the same function
	override fun equals(other: Any?): Boolean {
		return other is SurveyPodViewObserver && function == other.function
	}

	override fun hashCode(): Int {
		return function.hashCode()
	}
}
