package com.adobe.spectrum.spectrumdropdown

import android.app.Application
import android.view.ContextThemeWrapper
import com.adobe.spectrum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The dropdown's list: the caller's list is copied, not grown, and getList gives back what setList
 * took.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpectrumDropdownTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun setListTakesAFixedListAndGetListGivesItBack() {
        val dropdown = SpectrumDropdown(context)
        val languages = listOf<CharSequence>("English", "French")
        dropdown.setList(languages)
        dropdown.setList(dropdown.list)
        dropdown.setError(true)
        assertEquals(languages, dropdown.list)
        assertEquals(2, dropdown.adapter.count)
    }
}
