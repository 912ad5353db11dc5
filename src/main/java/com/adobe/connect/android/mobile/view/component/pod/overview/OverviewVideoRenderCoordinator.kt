package com.adobe.connect.android.mobile.view.component.pod.overview

/**
 * Ensures normal (non-popout) video renders are attached before popout video render clients start.
 * Popout renders run in depthZ order (lower depthZ first) once normals are ready.
 */
object OverviewVideoRenderCoordinator {
    data class Pending(
        val depthZ: Double,
        val action: () -> Unit
    )

    private var normalsStarted = false
    private val popoutRenders = mutableMapOf<String, Pending>()

    fun registerNormalRender(action: () -> Unit) = synchronized(this) {
        normalsStarted = true
        // The normal action runs before the flush, so popout actions always start after the normal
        // render that unblocked them.
        action()
        flushPopoutsLocked()
    }

    /** When no normal tiles exist on the canvas, still unblock popout render ordering. */
    fun markNormalsStartedWithoutViews() = synchronized(this) {
        if (!normalsStarted) {
            normalsStarted = true
            flushPopoutsLocked()
        }
    }

    fun registerPopoutRender(key: String, depthZ: Double, action: () -> Unit) =
        synchronized(this) {
            // A repeated key replaces the earlier pending action for that key.
            popoutRenders[key] = Pending(depthZ, action)
            if (normalsStarted) {
                flushPopoutsLocked()
            }
        }

    /**
     * Caller must hold this object's lock. Equal depthZ values keep map insertion order because
     * the sort is stable.
     */
    private fun flushPopoutsLocked() {
        if (!normalsStarted || popoutRenders.isEmpty()) return
        val pending = popoutRenders.values
            .sortedBy { it.depthZ }
        popoutRenders.clear()
        pending.forEach { it.action() }
    }

    @Synchronized
    fun reset() {
        normalsStarted = false
        popoutRenders.clear()
    }
}
