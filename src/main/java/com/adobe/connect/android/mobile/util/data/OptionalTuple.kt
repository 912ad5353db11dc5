/*
 * Holds three values plus an optional fourth one that defaults to null.
 */
package com.adobe.connect.android.mobile.util.data

data class OptionalTuple<out A, out B, out C, out D : Any>(val first: A,val second: B,val third: C,val optional: D? = null)
