/*
 * Declares the quiz view model's contract, which adds nothing to ConnectViewModelContract.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.quiz

import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface QuizViewModelContract : ConnectViewModelContract
