/*
 * Re-emits a source LiveData's values wrapped in Event, with a 500 ms debounce and at most one
 * emission per interval seconds. Each new source value cancels the pending job. The first non-null
 * value posts and starts a stopwatch. Later values post only once the stopwatch shows at least
 * interval seconds, then restart it. Values that arrive too early are dropped, not deferred.
 */
package com.adobe.connect.android.mobile.util.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.adobe.connect.android.mobile.util.data.Event
import com.google.common.base.Stopwatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntervalLiveData<T>(source: LiveData<T>, interval: Long) :
    MediatorLiveData<Event<T?>>() {

    /**
     * Null means nothing has been posted since construction or since the last removeObserver, so
     * the next value posts at once.
     */
    internal var stopwatch: Stopwatch? = null
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    private var job : Job? = null

    init {
        addSource(source) {newValue ->
            job?.cancel()
            job = coroutineScope.launch {
                // Short wait so that a newer source value cancels this pending emission
                delay(500)
                if(newValue != null){
                    stopwatch?.let {
                        // Example with interval 10: a value settling 4 s after the last post is
                        // dropped, and one at 12 s is posted and restarts the count.
                        if (it.elapsed(TimeUnit.SECONDS) >= interval) {
                            postValue(Event(newValue))
                            it.reset()
                            it.start()
                        }
                    } ?: run {
                        postValue(Event(newValue))
                        stopwatch = Stopwatch.createStarted()
                    }
                }
            }


        }
    }

    /**
     * Removing any observer resets the throttle and cancels a pending emission.
     */
    override fun removeObserver(observer: Observer<in Event<T?>>){
        stopwatch = null
        job?.cancel()
        job = null
        super.removeObserver(observer)
    }

}
