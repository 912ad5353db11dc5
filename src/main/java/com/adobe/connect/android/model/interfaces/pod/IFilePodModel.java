/*
 * Declares the file pod model. It holds IPod entries and FilePodObject items, gives titles by pod
 * id and the pod type, and resets unread counts per pod. It reports file changes and renames
 * through callbacks and passes downloaded-file details to CPS as a String.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.data.files.FilePodObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public interface IFilePodModel extends IPodModel {

    List<IPod> getPods();

    PodType getPodType();

    void setPods(List<IPod> pods);

    String getPodTitle(Integer podId);

    boolean isValid();

    void resetUnreadFileCountOfTab(Integer podId);

    void addOnFileStateChanged(Object context, Function<ArrayList<FilePodObject>, Void> callback);

    void addOnPodRenamed(Object context, Function<Collection<IPod>, Void> callback);

    ArrayList<FilePodObject> getFilePodObject();

    String getBreezeSessionCookie();

    void sendFilesDownloadedDataToCPS(String fileDetailsToSend);

    String getCurrentMeetingId();

}
