package com.adobe.connect.android.mobile.view.meeting.fragment.meeting;

import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment;

/**
 * This interface gets fragment for pager
 *
 */

public interface onPagerGetFragment {

    /**
     * get fragment instance
     */
    PodHostFragment<?, ?, ?> getFragmentInstance(String pageId);
}
