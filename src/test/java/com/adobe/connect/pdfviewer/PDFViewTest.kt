/*
 * Tests PDFView on a two-page document built in memory. The checks cover page sizes fitted to the
 * width, jumping and scroll callbacks at zoom 1 and 2, drag limits for content smaller than the
 * view, and errors for bytes that are not a PDF. Rendering waits for a laid-out size, so each test
 * calls layOut after load.
 */
package com.adobe.connect.pdfviewer

import android.app.Application
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PDFViewTest {

    /**
     * The pages are 612 by 792 and 306 by 396 points, so the second is half the first in each
     * dimension.
     */
    private val twoPages = ("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
        "2 0 obj << /Type /Page /MediaBox [0 0 612 792] >> endobj\n" +
        "3 0 obj << /Type /Page /MediaBox [0 0 306 396] >> endobj\n%%EOF").toByteArray()

    private val view = PDFView(RuntimeEnvironment.getApplication(), null)

    /**
     * EXACTLY specs make the view take exactly the given size before it is laid out at the origin.
     */
    private fun layOut(width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun sharedDocumentIsLaidOutFittedToWidthAndScrolledByPage() {
        val rendered = mutableListOf<Int>()
        val scrolls = mutableListOf<Pair<Int, Float>>()
        view.fromBytes(twoPages)
            .onRender { rendered += it }
            .onPageScroll { page, offset -> scrolls += page to offset }
            .spacing(0)
            .load()
        assertTrue("renders only once the view has a size", rendered.isEmpty())
        layOut(1000, 600)

        // onRender receives the page count, 2.
        assertEquals(listOf(2), rendered)
        val file = view.pdfFile
        // The widest page fits the width; the smaller page keeps its size relative to it.
        assertEquals(1000f, file.getPageSize(0).width, 0.5f)
        // Worked: the fitting scale is 1000/612, which takes the 306-point page to 500.
        assertEquals(500f, file.getPageSize(1).width, 0.5f)

        view.jumpTo(1)
        // Offsets grow negative as content moves up, so page 1 starts at minus page 0's length at
        // zoom 1 with no spacing.
        assertEquals(-file.getPageLength(0, 1f), view.currentYOffset, 0.5f)
        assertEquals(1, scrolls.last().first)
        view.setPositionOffset(0f)
        // Position offset 0 brings the view back to page 0 at offset 0.
        assertEquals(0 to 0f, scrolls.last())

        view.zoomTo(2f)
        view.jumpTo(1)
        // At zoom 2 the same jump moves by page 0's length at that zoom.
        assertEquals(-file.getPageLength(0, 2f), view.currentYOffset, 0.5f)
    }

    @Test
    fun aDocumentSmallerThanTheViewIsDraggedOnlyWithinIt() {
        view.fromBytes(twoPages).spacing(0).load()
        layOut(1000, 600)
        // At 0.3 the content is about 300 wide, smaller than the 1000-wide view.
        view.zoomTo(0.3f)
        val width = view.pdfFile.maxPageSize.width * 0.3f
        val height = view.pdfFile.getDocLen(0.3f)
        // A finger drags from (x0, y0) to (x1, y1) in steps.
        fun drag(x0: Float, y0: Float, x1: Float, y1: Float) = (0..10).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Eleven events 20 ms apart, each a tenth further along the line; the first is DOWN
            // and the last UP.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
        }

        drag(900f, 590f, 100f, 50f)
        // Dragging up and left leaves the content at the top-left corner: both offsets stop at 0.
        assertEquals(0f, view.currentXOffset, 0.5f)
        assertEquals(0f, view.currentYOffset, 0.5f)
        drag(100f, 50f, 900f, 590f)
        // Dragging down and right moves the content only until its far edges meet the view's, at
        // 1000 minus width and 600 minus height.
        assertEquals(1000 - width, view.currentXOffset, 0.5f)
        assertEquals(600 - height, view.currentYOffset, 0.5f)
    }

    @Test
    fun aFileThatIsNotAPdfReportsAnError() {
        val errors = mutableListOf<Throwable>()
        view.fromBytes("not a pdf".toByteArray()).onError { errors += it }.load()
        layOut(1000, 600)
        // The error is reported once, and no file is kept.
        assertEquals(1, errors.size)
        assertNull(view.pdfFile)
    }
}
