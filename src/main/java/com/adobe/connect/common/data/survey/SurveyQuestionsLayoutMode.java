/*
 * View or edit mode for survey questions, serialized by Gson under the constant names.
 */
package com.adobe.connect.common.data.survey;

public enum SurveyQuestionsLayoutMode {
    VIEW, EDIT
}
