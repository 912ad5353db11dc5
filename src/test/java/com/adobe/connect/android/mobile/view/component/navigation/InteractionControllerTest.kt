/*
 * Drives one InteractionController built on the application context, with no activity: controls
 * are added, tapped, given a state and a dock count, then disabled and removed, and each step is
 * checked through the controller's own lookups.
 */
package com.adobe.connect.android.mobile.view.component.navigation

import android.app.Application
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The meeting's control bar: each control is a button found by the control's ordinal, a tap goes
 * to the listener, and state, visibility and the dock's unread count show on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InteractionControllerTest {

    @Test
    fun controlsReportTapsAndShowTheirState() {
        val clicked = mutableListOf<Control>()
        val controller = InteractionController(RuntimeEnvironment.getApplication())
        controller.setActionListener(object : InteractionContract.ControlListener {
            override fun onControlClicked(type: Control) { clicked += type }
        }, 0)
        controller.addControl(Control.MIC)
        controller.addControl(Control.DOCK_PANEL)
        // Adding MIC a second time adds no button, so the bar holds two children.
        controller.addControl(Control.MIC)
        assertEquals(2, controller.childCount)

        // The button's view id is the control's ordinal, so it can be found without going through
        // the controller.
        controller.findViewById<TextView>(Control.MIC.ordinal).performClick()
        assertEquals(listOf(Control.MIC), clicked)

        assertEquals(State.NEUTRAL, controller.getState(Control.MIC))
        controller.setState(Control.MIC, State.ON)
        // State ON shows as the button's selected flag.
        assertTrue(controller.getView(Control.MIC)!!.isSelected)

        controller.setChatChatUnreadDockCount(3)
        // The dock's unread count of 3 is shown as the DOCK_PANEL button's text.
        assertEquals("3", (controller.getView(Control.DOCK_PANEL) as TextView).text.toString())

        controller.disableControl(Control.MIC)
        assertFalse(controller.getView(Control.MIC)!!.isEnabled)
        controller.removeControl(Control.MIC)
        assertFalse(controller.containsControl(Control.MIC))
        // After removal, MIC is found neither by the containment check nor by getView.
        assertNull(controller.getView(Control.MIC))
    }
}
