package com.adobe.connect.android.mobile.view.devconsole

import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.model.impl.factory.ModelFactory
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The developer console, opened by three quick taps on the waiting room's toolbar.
 */
@RunWith(RobolectricTestRunner::class)
class DevConsoleTest : ServerTest() {
    private val screens = ScreenDriver()

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    @Test
    fun consoleShowsInfoAndTheLog() {
        openConsoleInTheWaitingRoom()
        screens.tap("Log")
        screens.await("the log") { screens.find("log_recycler_view") != null && screens.texts().any { it.startsWith("INFO: ") } }
    }

    @Test
    fun codecChosenInSettingsShowsInTheInfoPage() {
        openConsoleInTheWaitingRoom()
        screens.tap("Settings")
        screens.tap("radio_opus")
        screens.tap("Info")
        screens.awaitText("Encoder: OPUS")
    }

    /** A guest waits in weekly's waiting room and opens the console with three quick taps on its toolbar. */
    private fun openConsoleInTheWaitingRoom() {
        screens.openRoom(server.roomUrl("weekly"))
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<GreenScreenActivity>()
        screens.tripleTap("toolbar_container")
    }
}
