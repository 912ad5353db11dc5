package com.adobe.connect.android.mobile.util.logging

/*
* THis class is used as a circular list. This is to used as a limit to the size of the list.
* The method add & get are synchronized.
* The list starts with contents of size 0 - MAX_SIZE. Once it reaches the MAX_SIZE [reachedCapacity = true],
* further insertions are made in a circular manner.
*/
class CircularList<T>(val maxSize: Int = 1000) {

    /**
     * Index of the newest element. Reads count backwards from here.
     */
    private var lastInsertPosition = 0

    private var reachedCapacity = false // if this is true, that means the array has reached its maxSize & should be inserted in a circular way

    val list = ArrayList<T>(maxSize)

    @Synchronized
    fun add(value: T) {
        if (!reachedCapacity) {
            list.add(value)
            lastInsertPosition = list.size - 1
            reachedCapacity = (list.size == maxSize)
        } else {
            // Wraps to slot 0 after the end, overwriting the oldest entry.
            val insertPosition = (lastInsertPosition + 1) % list.size
            list[insertPosition] = value
            lastInsertPosition = insertPosition
        }
    }

    /**
     * Index 0 is the newest entry. The index must be in 0 until size.
     */
    @Synchronized
    fun get(index: Int): T {
        return if (!reachedCapacity) {
            list[list.size - index - 1]
        } else {
            // Adding size keeps the value non-negative. E.g. size 3 after adding a,b,c,d: list
            // [d,b,c], last 0, get(1) = (0-1+3)%3 = 2, giving c.
            val readPosition = (lastInsertPosition - index + size) % list.size
            list[readPosition]
        }
    }

    val size get() = list.size

    @Suppress("UNCHECKED_CAST")
    fun <T> genericArrayOfNulls(size: Int): Array<T?> = arrayOfNulls<Any?>(size) as Array<T?>

}
