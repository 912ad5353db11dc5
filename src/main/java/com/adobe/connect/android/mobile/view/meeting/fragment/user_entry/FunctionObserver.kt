/*
 * Each value onChanged receives is passed to the wrapped function. Equality and hashing go through
 * getFunctionDelegate, so two wrappers of the same function compare equal.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData Observer; equality follows the wrapped function.
internal class FunctionObserver(
  private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
  public override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  public override fun equals(other: Any?): Boolean {
    // Only objects that are both an Observer and a FunctionAdapter are compared by their
    // delegates; anything else, including null, is unequal.
    val compare = other is Observer<*> && other is FunctionAdapter
    return if (compare) getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    	else false
  }

  public override fun hashCode(): Int = getFunctionDelegate().hashCode()

  public override fun getFunctionDelegate(): Function<*> = function

}
