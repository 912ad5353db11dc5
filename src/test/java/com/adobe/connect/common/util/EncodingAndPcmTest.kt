package com.adobe.connect.common.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EncodingAndPcmTest {

    @Test
    fun encodeURIComponentMatchesJavaScript() {
        assertEquals("a%20b!'()~*%2F%3F%26%C3%A4", ParamsEncodingDecodingUtility.encodeURIComponent("a b!'()~*/?&ä"))
        assertEquals("a+b", ParamsEncodingDecodingUtility.encodeParam("a b"))
        assertEquals("a b/ä", ParamsEncodingDecodingUtility.decodeParam("a+b%2F%C3%A4"))
        assertNull(ParamsEncodingDecodingUtility.decodeParam(null))
    }

    @Test
    fun pcmSamplesAreLittleEndian() {
        assertArrayEquals(byteArrayOf(0x34, 0x12), ConversionUtility.convertToBytes(0x1234.toShort()))
        val samples = shortArrayOf(0, 1, -1, Short.MAX_VALUE, Short.MIN_VALUE)
        val bytes = ConversionUtility.convertToByteArray(samples)
        assertArrayEquals(byteArrayOf(0, 0, 1, 0, -1, -1, -1, 0x7F, 0, -128), bytes)
        assertArrayEquals(samples, ConversionUtility.convertToShortArray(bytes))
        // An odd trailing byte is not a sample.
        assertEquals(1, ConversionUtility.convertToShortArray(byteArrayOf(1, 0, 5)).size)
    }

    @Test
    fun chatSnapshotNeedsServer12_11() {
        assertTrue(isServerVersionBelow_12_11("12.10.3"))
        assertTrue(isServerVersionBelow_12_11("11.99"))
        assertFalse(isServerVersionBelow_12_11("12.11"))
        assertFalse(isServerVersionBelow_12_11("12.11.0.1"))
        assertFalse(isServerVersionBelow_12_11("13.0"))
        assertTrue(isServerVersionBelow_12_11(null))
        assertTrue(isServerVersionBelow_12_11("unknown"))
    }
}
