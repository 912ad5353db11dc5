package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray
