package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

/**
 * States for tracking that we have best attempted to setup live scheduling
 */
enum class ScheduleInitializationState {
    /**
     * State when the schedules have not been initialized
     */
    NOT_INITIALIZED,

    /**
     * State while the schedules are being initialized
     */
    INITIALIZING,

    /**
     * State when the schedules are initialized and Calendar integration works on the phone
     */
    INITIALIZED,

    /**
     * State when the schedules do not initialize and Calendar integration does not work on this phone
     */
    INITIALIZATION_FAILED,

}
