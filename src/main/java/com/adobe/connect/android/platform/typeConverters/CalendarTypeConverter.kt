/*
 * Lets Room store CalendarType values as their constant names and read them back.
 */
package com.adobe.connect.android.platform.typeConverters

import androidx.room.TypeConverter
import com.adobe.connect.common.data.calendar.CalendarType

class CalendarTypeConverter {

    @TypeConverter
    fun fromCalendarTypeToString(value: CalendarType): String = value.name

    /**
     * enumValueOf throws IllegalArgumentException when the stored text matches no CalendarType
     * constant name.
     */
    @TypeConverter
    fun fromStringToCalendarType(value: String) = enumValueOf<CalendarType>(value)
}
