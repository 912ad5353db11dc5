/*
 * Watches device heat and memory load and reports only the high states as "computePressureChanged"
 * events. startMonitoring holds the application context weakly, creates an IO coroutine scope,
 * registers a battery-change receiver and starts a once-a-minute memory loop. Each battery
 * broadcast goes to handleThermalStateChange in that scope, and each loop pass calls
 * checkMemoryPressure. Both call sendPressureEvent, which hands the payload to EventAccumulator on
 * the same scope. The isMonitoring flag, scope, receiver and job are shared state: they stay set
 * from start until stopMonitoring clears them, and a later start builds them all again.
 */
package com.adobe.connect.android.platform

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.adobe.connect.common.event.EventAccumulator
import com.adobe.connect.common.util.TimberJ
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Compute Pressure Monitor for Adobe Connect Android
 * 
 * Monitors device thermal state and memory pressure, sending events via EventAccumulator
 * Thermal monitoring: CPU pressure based on device temperature
 * Memory monitoring: Active memory usage monitoring every minute
 */
object ComputePressureMonitor {
    private const val TAG = "ComputePressureMonitor"
    
    // Monitoring configuration
    private const val MEMORY_CHECK_INTERVAL_MS = 60000L  // 1 minute
    /**
     * Compared with >= against the larger of the app and system ratios, so a ratio of exactly 0.85
     * already counts as critical.
     */
    private const val CRITICAL_MEMORY_THRESHOLD = 0.85    // 85% = critical
    
    // State management
    private var contextRef: WeakReference<Context>? = null
    /**
     * Non-null only between start and stop. Receiver work and sendPressureEvent launch through it
     * with a safe call, so outside that window they run nothing.
     */
    internal var monitorScope: CoroutineScope? = null
    private var batteryReceiver: BroadcastReceiver? = null
    private var memoryMonitoringJob: Job? = null
    /**
     * Guards against repeated start and stop calls and is also the memory loop's while condition.
     */
    internal var isMonitoring = false
    
    @JvmStatic
    fun startMonitoring(context: Context) {
        TimberJ.d(TAG, "startMonitoring() called with context: ${context.javaClass.simpleName}")
        
        if (isMonitoring) {
            TimberJ.w(TAG, "Monitoring already active, ignoring start request")
            return
        }
        
        TimberJ.d(TAG, "Setting up thermal and memory monitoring...")
        
        // The application context is held weakly. If it is collected, the thermal setup skips
        // registration, and the memory check gets no ActivityManager and falls back to the app
        // ratio.
        contextRef = WeakReference(context.applicationContext)
        // SupervisorJob keeps one failed child coroutine from cancelling the other monitoring work
        // in this scope.
        monitorScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Must be true before startActiveMemoryMonitoring launches, or its while loop would exit
        // on the first check.
        isMonitoring = true
        
        // Set up thermal state monitoring
        setupThermalStateMonitoring()
        
        // Start active memory monitoring
        startActiveMemoryMonitoring()
        
        TimberJ.d(TAG, "Thermal and memory pressure monitoring started successfully")
    }
    
    @JvmStatic
    fun stopMonitoring() {
        TimberJ.d(TAG, "stopMonitoring() called")
        
        if (!isMonitoring) {
            TimberJ.w(TAG, "Monitoring not active, ignoring stop request")
            return
        }
        
        TimberJ.d(TAG, "Stopping monitoring...")
        isMonitoring = false
        
        cleanupMonitoring()
        TimberJ.d(TAG, "Thermal and memory pressure monitoring stopped successfully")
    }
    
    /**
     * Monitor thermal state via battery temperature broadcasts
     */
    private fun setupThermalStateMonitoring() {
        // Returning here leaves isMonitoring true, so memory monitoring still runs without thermal
        // monitoring.
        val context = contextRef?.get() ?: run {
            TimberJ.e(TAG, "Failed to setup thermal monitoring - context is null")
            return
        }
        
        TimberJ.d(TAG, "Setting up thermal state monitoring")
        
        // Monitor battery temperature as proxy for thermal state:
        // nominal -> fair -> serious -> critical
        batteryReceiver = object : BroadcastReceiver() {
            // With no Handler passed to registerReceiver, this runs on the main thread, so the
            // handling is moved onto the IO scope.
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.let {
                    if (it.action == Intent.ACTION_BATTERY_CHANGED) {
                        monitorScope?.launch {
                            handleThermalStateChange(it)
                        }
                    }
                }
            }
        }
        
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // intent at once and the first thermal check happens right after start.
        context.registerReceiver(batteryReceiver, filter)
        TimberJ.d(TAG, "Thermal state monitoring setup completed")
    }
    
    /**
     * Handle thermal state change
     */
    internal fun handleThermalStateChange(intent: Intent) {
        // Get battery temperature (in tenths of degree Celsius)
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
        // -1 is the default returned when the intent has no temperature extra.
        if (temperature == -1) return
        
        // The extra is in tenths of a degree. For example, 462 becomes 46.2°C, which maps to
        // "serious".
        val temperatureCelsius = temperature / 10.0f
        
        // Map temperature to thermal state
        val thermalState = when {
            // Each boundary value falls into the higher state: 35.0 is "fair", 45.0 is "serious"
            // and 55.0 is "critical".
            temperatureCelsius < 35.0f -> "nominal"
            temperatureCelsius < 45.0f -> "fair" 
            temperatureCelsius < 55.0f -> "serious"
            else -> "critical"
        }
        
        TimberJ.d(TAG, "Thermal state changed to: $thermalState (${temperatureCelsius}°C)")
        
        // Only "serious" and "critical" states are reported
        TimberJ.d(TAG, "Thermal monitoring active - Temperature: ${temperatureCelsius}°C, State: $thermalState")
        
        // Nothing compares this with the previous state, so every broadcast received while serious
        // or critical sends another event.
        if (thermalState == "serious" || thermalState == "critical") {
            TimberJ.i(TAG, "Serious/Critical thermal pressure detected: $thermalState")
            sendPressureEvent("cpu", thermalState)
        }
    }
    
    /**
     * Start active memory monitoring (every minute)
     */
    private fun startActiveMemoryMonitoring() {
        TimberJ.i(TAG, "Starting active memory monitoring (every ${MEMORY_CHECK_INTERVAL_MS}ms)")
        
        // The first check runs right away, and each later check follows a full interval delay.
        memoryMonitoringJob = monitorScope?.launch {
            // stopMonitoring sets the flag false and cancels the scope. A cancellation thrown
            // inside delay is caught below, and the delay in the catch throws it again, which ends
            // the coroutine.
            while (isMonitoring) {
                try {
                    checkMemoryPressure()
                    delay(MEMORY_CHECK_INTERVAL_MS)
                } catch (e: Exception) {
                    TimberJ.e(TAG, "Error in memory monitoring loop: ${e.message}")
                    delay(MEMORY_CHECK_INTERVAL_MS) // Continue monitoring despite error
                }
            }
        }
    }
    
    /**
     * Check app and system memory pressure
     */
    internal fun checkMemoryPressure() {
        try {
            // Get app memory usage
            val runtime = Runtime.getRuntime()
            // Heap in use is the allocated heap minus its free part, measured against the heap
            // limit. For example, 180MB used of a 256MB limit gives about 0.70.
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()
            val memoryUsageRatio = usedMemory.toDouble() / maxMemory.toDouble()
            
            // Get system memory info
            val activityManager = contextRef?.get()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memoryInfo)
            // Integer division rounds down to whole megabytes. With no ActivityManager, MemoryInfo
            // stays at zero, which leads to the fallback below.
            val availableMemoryMB = memoryInfo.availMem / (1024 * 1024)
            val totalSystemMemoryMB = memoryInfo.totalMem / (1024 * 1024)
            
            // Fall back to app usage ratio if total system memory is unknown
            val systemMemoryUsageRatio = if (totalSystemMemoryMB > 0) {
                // For example, 1024MB available of 4096MB total gives 0.75 system usage.
                1.0 - (availableMemoryMB.toDouble() / totalSystemMemoryMB.toDouble())
            } else {
                memoryUsageRatio
            }
            
            // Use the higher value between app usage and system usage  
            val effectiveMemoryUsage = maxOf(memoryUsageRatio, systemMemoryUsageRatio)
            // Converting with toInt truncates, so 0.889 is logged as 88%.
            val memoryUsagePercentage = (effectiveMemoryUsage * 100).toInt()
            
            val appMemoryUsagePercentage = (memoryUsageRatio * 100).toInt()
            val systemMemoryUsagePercentage = (systemMemoryUsageRatio * 100).toInt()
            val usedMemoryMB = usedMemory / (1024 * 1024)
            val maxMemoryMB = maxMemory / (1024 * 1024)
            
            TimberJ.d(TAG, "Memory check - usedMemoryMB: ${usedMemoryMB}MB")
            TimberJ.d(TAG, "Memory check - maxMemoryMB: ${maxMemoryMB}MB")
            TimberJ.d(TAG, "Memory check - memoryUsageRatio: $memoryUsageRatio")
            TimberJ.d(TAG, "Memory check - availableMemoryMB: ${availableMemoryMB}MB")
            TimberJ.d(TAG, "Memory check - totalMemoryMB: ${totalSystemMemoryMB}MB")
            TimberJ.d(TAG, "Memory check - systemMemoryUsageRatio: $systemMemoryUsageRatio")
            TimberJ.d(TAG, "Memory check - effectiveMemoryUsage: $effectiveMemoryUsage")
            TimberJ.d(TAG, "Memory check - App usage: $appMemoryUsagePercentage%")
            TimberJ.d(TAG, "Memory check - System usage: $systemMemoryUsagePercentage%") 
            TimberJ.d(TAG, "Memory check - Available: ${availableMemoryMB}MB")
            
            // Only report critical states
            if (effectiveMemoryUsage >= CRITICAL_MEMORY_THRESHOLD) {
                TimberJ.d(TAG, "CRITICAL memory pressure detected: $memoryUsagePercentage%")
                // Sent again on every minute's check for as long as usage stays at or above the
                // threshold.
                sendPressureEvent("memory", "critical")
            } else {
                TimberJ.d(TAG, "Memory pressure returned to normal: $memoryUsagePercentage%")
            }
            
            
        } catch (e: Exception) {
            TimberJ.e(TAG, "Error checking memory pressure: ${e.message}")
        }
    }
    
    /**
     * Send pressure event via EventAccumulator
     */
    @JvmStatic
    fun sendPressureEvent(source: String, state: String) {
        // Use current timestamp
        val currentTime = System.currentTimeMillis()
        
        // source is "cpu" or "memory". time is wall-clock milliseconds, taken when the call is
        // made rather than when the launched coroutine runs.
        val payload = JSONObject().apply {
            put("source", source) // "cpu" or "memory"
            put("state", state)   // "serious" or "critical"
            put("time", currentTime) // milliseconds since epoch
        }
        
        // When monitorScope is null, nothing is queued and the log line below is not written
        // either.
        monitorScope?.launch {
            EventAccumulator.addEvent(
                "computePressureChanged",
                payload,
                EventAccumulator.EventType.LIVEKIT
            )
            
            TimberJ.i(TAG, "Sent compute pressure event: source=$source, state=$state")
        }
    }
    
    
    /**
     * Runs only from stopMonitoring, after isMonitoring is already false.
     */
    private fun cleanupMonitoring() {
        TimberJ.i(TAG, "ComputePressureMonitor cleanup")
        
        // Cancel memory monitoring job
        memoryMonitoringJob?.cancel()
        // Cancelling the scope next would also cancel this job, because the job is a child of it.
        memoryMonitoringJob = null
        
        // Cancel monitoring scope
        monitorScope?.cancel()
        monitorScope = null
        
        // Unregister battery receiver  
        batteryReceiver?.let { receiver ->
            contextRef?.get()?.unregisterReceiver(receiver)
            // The field is cleared even when the context is gone and no unregister call happened.
            batteryReceiver = null
        }
        
        // Clear context reference
        contextRef = null
    }
}
