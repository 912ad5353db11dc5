/*
 * Lists the users offered for a mention while "@" is typed, with each user's name and role. A tap
 * on a row passes that user's full name and id to onSelect. updateSuggestions swaps in a new list
 * and rebinds every row.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ItemMentionSuggestionBinding
import com.adobe.connect.android.model.impl.descriptor.chat.MentionUser
import com.adobe.connect.common.constants.Role

/**
 * The users offered while typing "@"; a tap hands on the user's name and id.
 */
class MentionSuggestionAdapter(
    private val context: Context,
    private var users: List<MentionUser>,
    private val onSelect: (username: String, userId: String) -> Unit
) : RecyclerView.Adapter<MentionSuggestionAdapter.MentionViewHolder>() {

    class MentionViewHolder(val binding: ItemMentionSuggestionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MentionViewHolder(ItemMentionSuggestionBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        val user = users[position]
        holder.binding.mentionSuggestionName.text = user.fullName()
        /**
         * A null role leaves the role text empty. Any role other than OWNER or PRESENTER shows the
         * participants label.
         */
        holder.binding.mentionSuggestionRole.text = when (user.role()) {
            Role.OWNER -> context.getString(R.string.hosts_role_label)
            Role.PRESENTER -> context.getString(R.string.presenters_role_label)
            null -> null
            else -> context.getString(R.string.participants_role_label)
        }
        /**
         * Set on every bind, so the listener always captures the user bound at that moment rather
         * than a recycled row's old user.
         */
        holder.itemView.setOnClickListener { onSelect(user.fullName(), user.userID()) }
    }

    override fun getItemCount() = users.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateSuggestions(newUsers: List<MentionUser>) {
        users = newUsers
        // The whole list is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
