package com.adobe.connect.android.mobile.util.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * Provides functionality for mapping certain types to observables.
 * An example would be a list of users to observable map of users by id.
 *
 * @param <From> Type of object which is the static item in the mapping.
 * @param <To> Type of object which is the changing and observable item in the mapping.
 */
abstract class ObjectMapper<From, To> {
    /**
     * ConcurrentHashMap throws on null keys or values and tolerates changes while it is being
     * iterated.
     */
    protected val mapping: MutableMap<From, To> = ConcurrentHashMap()

    protected val mutableMappingObservable: MutableLiveData<Map<From, To>> by lazy { MutableLiveData() }

    /**
     * get() reads this published value, which can lag behind mapping until a subclass posts an
     * update. query() reads mapping directly.
     */
    val mappingObservable: LiveData<Map<From, To>> = mutableMappingObservable

    /**
     * Retrieves the mapped object for the specified key.
     *
     * @param from Key of the object to be retrieved.
     *
     * @return The mapped object which has the specified key.
     */
    open fun query(from: From): To? = mapping[from]

    /**
     * Retrieves the mapped object for the specified key.
     *
     * @param from Key of the object to be retrieved.
     *
     * @return The mapped object which has the specified key.
     */
    open operator fun get(from: From): To? = mappingObservable.value?.get(from)


    /**
     * Empty the mapping.
     */
    open fun clear() {
        // The keys are copied to a list first, so every removal goes through the subclass remove()
        // over a fixed snapshot. Keys added during the loop stay.
        mapping
            .asSequence()
            .map { it.key }
            .toList()
            .forEach(::remove)
    }

    /**
     * Initializes the mapping with a new range of items.
     *
     * @param fromItems List of From items which will be converted to the To items in the mapping.
     */
    abstract fun initialize(fromItems: List<From>)

    /**
     * Adds single item to mapping.
     *
     * @param from From object which will be converted to an object in the mapping.
     */
    abstract fun add(from: From): Boolean

    /**
     * Removes an item from mapping.
     *
     * @param from From object which bears the identity of the object to remove.
     */
    abstract fun remove(from: From): Boolean
}
