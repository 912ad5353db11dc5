package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.manager.contract.mgr.ISeminarSessionInfoManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;

/**
 * The session of a seminar room, from the seminar session shared object.
 */
public class SeminarSessionInfoManager extends AbstractMeetingManager implements ISeminarSessionInfoManager {
    private static final String SEMINAR_SESSION_SO = "public/all/seminarSessionInfo";

    private ISharedObject seminarSessionSo;

    public SeminarSessionInfoManager(IManagerContext context) {
        super(context);
    }

    @Override
    protected void connectMgr() {
        seminarSessionSo = connectSo(SEMINAR_SESSION_SO, true, true, e -> null);
    }

    @Override
    protected void disconnectMgr() {
    }

    /**
     * The start time as the server gives it; null before the shared object is connected.
     */
    @Override
    public String getSeminarSessionStartTime() {
        return seminarSessionSo == null ? null : seminarSessionSo.getData().optString("startTime", null);
    }
}
