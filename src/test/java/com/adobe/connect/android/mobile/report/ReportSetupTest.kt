package com.adobe.connect.android.mobile.report

import com.adobe.connect.android.mobile.base.ConnectApplication
import com.adobe.connect.android.mobile.report.crashlytics.Key
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AndroidKeyStoreProvider

/** The application's start-up, which sets up crash and analytics reporting first. */
@RunWith(RobolectricTestRunner::class)
class ReportSetupTest {

    @Test
    fun startUpSetsUpReporting() {
        assertTrue(RuntimeEnvironment.getApplication() is ConnectApplication)
        assertEquals("CrashlyticsExceptionHandler", Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.simpleName)

        // Custom keys take the value types that Crashlytics stores and refuse any other.
        ReportInjector.crashlytics.setCustomKey(Key.LAST_MEMORY_REPORTING_DTTM, Instant.now().toString())
        assertThrows(IllegalArgumentException::class.java) {
            ReportInjector.crashlytics.setCustomKey(Key.LAST_MEMORY_REPORTING_DTTM, Instant.now())
        }
    }

    companion object {
        /** The device's key store, which the application's start reads. */
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = AndroidKeyStoreProvider.install()
    }
}
