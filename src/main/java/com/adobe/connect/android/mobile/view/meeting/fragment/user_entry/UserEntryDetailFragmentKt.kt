package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry
