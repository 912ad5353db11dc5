/*
 * Wraps the meeting-fields DAO. Writes (insert, update, delete) are handed to a JobDispatcher this
 * repository owns, while reads go straight to the DAO and return either LiveData or a plain list.
 * Rows are addressed by account ID, meeting ID and, for single fields, field ID.
 */
package com.adobe.connect.android.model;

import androidx.lifecycle.LiveData;

import com.adobe.connect.android.platform.database.DaoMeetingFields;
import com.adobe.connect.android.platform.model.MeetingFields;
import com.adobe.connect.common.concurrency.JobDispatcher;

import java.util.List;

public class MeetingFieldsRepository {
    private final JobDispatcher jobDispatcher;
    private final DaoMeetingFields daoMeetingFields;

    public MeetingFieldsRepository(DaoMeetingFields daoMeetingFields) {
        this.daoMeetingFields = daoMeetingFields;
        // Each repository creates its own dispatcher instead of sharing one.
        this.jobDispatcher = new JobDispatcher();
    }

    /**
     * Returns without waiting for the insert to run, so a read made right after may not see the
     * row yet.
     */
    public void insertMeetingField(MeetingFields meetingFields) {
        jobDispatcher.dispatch(() -> this.daoMeetingFields.insertMeetingField(meetingFields));
    }

    public LiveData<List<MeetingFields>> getMeetingFieldByID(long accountId, long meetingID,
                                                             int fieldID) {
        return this.daoMeetingFields.getMeetingFieldByID(accountId, meetingID,
                fieldID);
    }
    public LiveData<List<MeetingFields>> getAllMeetingFields(long accountId, long meetingID) {
        return this.daoMeetingFields.getAllMeetingFields(accountId, meetingID);
    }

    /**
     * Plain query that runs on the caller's thread, unlike the LiveData variants.
     */
    public List<MeetingFields> getMeetingFields(long accountId, long meetingID) {
        return this.daoMeetingFields.getMeetingFields(accountId, meetingID);
    }

    /**
     * presetJson is passed through unchanged, and like the other writes it runs through the
     * dispatcher.
     */
    public void updateMeetingFieldByID(long accountId, long meetingID, int fieldID, String presetJson) {
        jobDispatcher.dispatch(() ->
                this.daoMeetingFields.updateMeetingFieldByID(accountId, meetingID, fieldID, presetJson));
    }

    public void deleteMeetingFieldByID(long accountId, long meetingID, int fieldID){
        jobDispatcher.dispatch(() ->
                this.daoMeetingFields.deleteMeetingFieldByID(accountId, meetingID, fieldID));
    }
}
