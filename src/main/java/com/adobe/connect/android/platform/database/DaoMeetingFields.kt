/*
 * Room DAO for meetings_field_table, where rows are scoped by accountId and scoID and told apart
 * by fieldID. It offers LiveData and blocking reads, a REPLACE insert, a value update and a
 * delete.
 */
package com.adobe.connect.android.platform.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.MeetingFields

@Dao
interface DaoMeetingFields {

    @Query("SELECT * FROM meetings_field_table Where accountId = :accountID AND scoID = :scoId")
    fun getAllMeetingFields(accountID: Long, scoId: Long): LiveData<List<MeetingFields>>

    @Query("SELECT * FROM meetings_field_table Where accountId = :accountID AND scoID = :scoId")
    fun getMeetingFields(accountID: Long, scoId: Long): List<MeetingFields>

    /**
     * Returns a list holding every row that matches all three keys; the list is empty when none
     * does.
     */
    @Query("SELECT * FROM meetings_field_table Where accountId = :accountID AND scoID = :scoId AND fieldID = :fieldID Order By fieldID")
    fun getMeetingFieldByID(accountID: Long, scoId: Long, fieldID: Int): LiveData<List<MeetingFields>>

    @Query("Delete from meetings_field_table Where accountId = :accountID AND scoID = :scoId AND fieldID = :fieldID")
    fun deleteMeetingFieldByID(accountID: Long, scoId: Long, fieldID: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMeetingField(meetingFields: MeetingFields)

    /**
     * Only rewrites an existing row and changes nothing when none matches, so new fields go
     * through insertMeetingField.
     */
    @Query("Update meetings_field_table Set fieldValue = :value Where accountId = :accountID AND scoID = :scoId AND fieldID = :fieldID")
    fun updateMeetingFieldByID(accountID: Long, scoId: Long, fieldID: Int, value: String)
}
