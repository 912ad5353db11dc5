package com.adobe.connect.android.mobile.report

import android.app.Application
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseProbeTest {
    @Test
    fun probe() {
        val app = RuntimeEnvironment.getApplication()
        println("PROBE apps=" + FirebaseApp.getApps(app))
        val c = FirebaseCrashlytics.getInstance()
        c.setCrashlyticsCollectionEnabled(true)
        c.setCustomKey("a", "b")
        c.log("x")
        c.recordException(RuntimeException("y"))
        println("PROBE crash=" + c.didCrashOnPreviousExecution())
        val a = FirebaseAnalytics.getInstance(app)
        a.logEvent("screen_view", Bundle())
        println("PROBE analytics ok")
        Thread.sleep(2000)
    }
}
