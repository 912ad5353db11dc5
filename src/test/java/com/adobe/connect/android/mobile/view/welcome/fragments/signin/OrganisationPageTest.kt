/*
 * Runs a fixed account-info response through WelcomeViewModel.parseAccountResponse and checks the
 * language it reads. The param element in that response is never closed, and the closing params
 * tag sits on an indented line. Robolectric runs the test, with the platform set up first as the
 * app sets it up.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import android.app.Application
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.data.AccountMetaData
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

/**
 * The organisation's page, as the sign-in reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrganisationPageTest {

    @Before
    fun setUp() {
        // As the application starts: the device's key store, the audio output, the platform.
        AndroidKeyStoreProvider.install()
        OutputDeviceReceiver.initOutputDevice(RuntimeEnvironment.getApplication(), false)
        PlatformCore.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun paramsClosedOnAnIndentedLineAreRead() {
        // The set-lang param has no closing tag. Its text "fr" is followed by a newline and
        // indentation before </params>, yet the expected lang is exactly "fr".
        val page = "<results><status code=\"ok\"></status><version>12.9.0</version>\n" +
            "  <params>\n    <param name=\"set-lang\">fr\n  </params>\n</results>"
        val result = CompletableFuture<Any>()
        // Both callbacks complete the same future, so the test never hangs. If the error callback
        // fires, its argument arrives instead and fails the cast to AccountMetaData. The 10-second
        // get bounds the wait.
        WelcomeViewModel().parseAccountResponse(page, "https://meet.example.test/", true, { result.complete(it) }, { result.complete(it) })
        assertEquals("fr", (result.get(10, TimeUnit.SECONDS) as AccountMetaData).lang)
    }
}
