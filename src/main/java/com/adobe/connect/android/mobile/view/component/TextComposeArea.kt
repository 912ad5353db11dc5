package com.adobe.connect.android.mobile.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.doOnTextChanged
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding
import com.adobe.connect.android.mobile.util.AppUtils

/**
 * A text box with a send button, laid out as the chat's compose area without its reply and edit
 * previews; the send button is enabled only for text that is not blank.
 */
class TextComposeArea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ViewChatComposeAreaBinding =
        ViewChatComposeAreaBinding.inflate(LayoutInflater.from(context), this, true)

    private var onSend: ((String) -> Unit)? = null

    init {
        with(binding) {
            chatComposeAreaReplyPreview.visibility = View.GONE
            chatComposeAreaEditPreviewColorBar.visibility = View.GONE
            chatComposeAreaEditPreviewTitle.visibility = View.GONE
            chatComposeAreaEditPreviewText.visibility = View.GONE
            chatComposeAreaEditPreviewClose.visibility = View.GONE
            chatComposeAreaMessageText.hint = context.getString(R.string.hint_type_here)
            AppUtils.handleTextComposeButtonState(context, null, chatComposeAreaSendButton)
            chatComposeAreaMessageText.doOnTextChanged { text, _, _, _ ->
                AppUtils.handleTextComposeButtonState(context, text, chatComposeAreaSendButton)
            }
            chatComposeAreaSendButton.setOnClickListener {
                val text = chatComposeAreaMessageText.text?.toString()?.trim().orEmpty()
                if (text.isNotEmpty()) {
                    onSend?.invoke(text)
                    chatComposeAreaMessageText.text = null
                }
            }
        }
    }

    /**
     * [listener] receives the trimmed text when the send button is tapped; the box is then cleared.
     */
    fun setOnSendListener(listener: ((String) -> Unit)?) {
        onSend = listener
    }
}
