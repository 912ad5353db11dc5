/*
 * Chooses between listing every question or only the user's own.
 */
package com.adobe.connect.android.model.impl.model.pod.qna.filter;

public enum QnAFilter {
    ALL_QUESTIONS,
    MY_QUESTIONS,
}
