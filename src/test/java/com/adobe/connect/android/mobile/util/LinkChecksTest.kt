/*
 * Exercises the String extension checks for meeting and organisation links, including a null
 * receiver, and the helpers that split a meeting link into server and room.
 */
package com.adobe.connect.android.mobile.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The checks that the join and sign-in screens put on what the user types.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkChecksTest {

    @Test
    fun meetingLinkNeedsAServerAndARoom() {
        assertTrue("https://meet.example.test/weekly/".isValidMeetingUrl())
        assertTrue("https://meet.example.test/weekly?session=1".isValidMeetingUrl())
        assertFalse("https://meet.example.test/".isValidMeetingUrl())
        assertFalse("https://www.example.com/weekly/".isValidMeetingUrl())
        // A meeting link without a scheme is refused, though an organisation link without one is
        // accepted.
        assertFalse("meet.example.test/weekly".isValidMeetingUrl())
        // The server part keeps the scheme, host and trailing slash; the room id drops the slashes
        // and the query.
        assertEquals("https://meet.example.test/", "https://meet.example.test/weekly/?x=1".extractServerURL())
        assertEquals("weekly", "https://meet.example.test/weekly/?x=1".extractMeetingId())
    }

    @Test
    fun organisationLinkIsAWebAddress() {
        assertTrue("https://meet.example.test".isValidOrganizationUrl())
        assertTrue("meet.example.test".isValidOrganizationUrl())
        assertFalse("".isValidOrganizationUrl())
        assertFalse(null.isValidOrganizationUrl())
        assertFalse("not an address".isValidOrganizationUrl())
    }
}
