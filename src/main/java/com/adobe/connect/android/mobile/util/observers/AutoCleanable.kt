package com.adobe.connect.android.mobile.util.observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a fragment's view binding and drops it when the fragment's view is destroyed, so the
 * fragment does not keep a destroyed view alive.
 */
class AutoCleanable<T : Any> : ReadWriteProperty<Fragment, T> {

    private var value: T? = null
    private var observing = false

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read outside the view's lifecycle")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        if (observing) return
        observing = true
        thisRef.viewLifecycleOwnerLiveData.observe(thisRef) { owner ->
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    this@AutoCleanable.value = null
                }
            })
        }
    }
}
