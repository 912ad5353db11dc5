/*
 * Shows a list of meeting rooms in a RecyclerView, one data-bound row per MeetingModel.
 * setRoomList replaces the adapter's own list and redraws every row, and each bound row reads its
 * model from that list by position. Taps on a row, its favourite icon or its copy-link icon go
 * back to the caller through the callbacks given to the constructor. The favourite tap flips the
 * flag on the model itself before the caller hears of it.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.LayoutRoomListItemBinding
import com.adobe.connect.android.mobile.util.extractMeetingId
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.view.homepage.dialog.TabType
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.utils.ISOTimeFormatter
import com.adobe.connect.android.model.util.SessionsScreenUserRole
import com.adobe.connect.common.data.MeetingModel
import com.adobe.connect.common.exception.ErrorHandler

class MeetingRoomAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    private val onItemClicked: (MeetingModel) -> Unit,
    private val onFavouriteIconClicked: (MeetingModel) -> Unit,
    private val onCopyLinkClicked: (MeetingModel) -> Unit,
    private val isoTimeFormatter: ISOTimeFormatter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val meetingRoomList: MutableList<MeetingModel> = mutableListOf()
    private var listType: TabType? = null

    /**
     * Entries are copied into the adapter's own list, so adding to or removing from the caller's
     * list later does not change the rows. The whole list is then redrawn, with no per-item diff.
     */
    fun setRoomList(meetingRoomList: List<MeetingModel>,listType: TabType) {
        this.meetingRoomList.clear()
        this.meetingRoomList.addAll(meetingRoomList)
        this.listType = listType
        notifyDataSetChanged()
    }


    /**
     * Returns null instead of throwing when the position is out of range. For example, with 3
     * rooms, positions 3 and -1 both give null.
     */
    fun getDataAtPosition(position: Int): MeetingModel? {
        return if (position >= 0 && position < meetingRoomList.size) {
            meetingRoomList[position]
        } else {
            null
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = LayoutRoomListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The lifecycle owner lets observable values bound in the row layout update while the
        // view's lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        return MeetingRoomAdapterViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder creates only MeetingRoomAdapterViewHolder
     * instances.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as MeetingRoomAdapterViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return meetingRoomList.size
    }

    inner class MeetingRoomAdapterViewHolder(private val binding: LayoutRoomListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // The click listeners below capture this model and this position as they were when the
            // row was bound.
            val model = meetingRoomList[position]
            binding.apply {
                listItemRoomNameId.text = model.roomName
                listItemRoomLinkId.text = "/" + model.roomLink.extractMeetingId()
                iconFavourite.setImageDrawable(
                    if (model.isFavourite) {
                        root.context.getDrawable(R.drawable.sessions_fav_icon_select)
                    } else {
                        root.context.getDrawable(R.drawable.sessions_fav_icon_unselect)
                    }
                )
                lastAccessedTime.text =  isoTimeFormatter.formatTime(model.lastAccessedTime)
                // INVISIBLE keeps the label's space, so the row layout does not shift when a role
                // is missing.
                userRole.visibility= if(model.userRole.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                // An empty role still goes through formatUserRole, which reports it as unknown
                // even though the label is hidden.
                userRole.text = formatUserRole(binding.root.context, model.userRole)

                iconFavourite.safeClickListener {
                    // The model is changed in place, and that row is rebound so the icon shows the
                    // new state before the callback runs.
                    model.isFavourite = !model.isFavourite
                    notifyItemChanged(position)
                    onFavouriteIconClicked.invoke(model)
                }
                iconCopyLink.safeClickListener {
                    onCopyLinkClicked(model)
                }
                root.safeClickListener {
                    onItemClicked(model)
                }
            }
        }
    }

    /**
     * Maps a role id to its label text. Any id that matches none of the five roles is reported
     * through ErrorHandler and shown with the participant label.
     */
    private fun formatUserRole(context: Context, permissionId: String): String {
        return when (permissionId) {
            SessionsScreenUserRole.HOST.value -> context.getString(R.string.hosts_role_label)
            SessionsScreenUserRole.PRESENTER.value -> context.getString(R.string.presenters_role_label)
            SessionsScreenUserRole.PARTICIPANT.value -> context.getString(R.string.participants_role_label)
            SessionsScreenUserRole.GUEST.value -> context.getString(R.string.guest_role_label)
            SessionsScreenUserRole.CREATED.value -> context.getString(R.string.created_by_you)
            else -> {
                ErrorHandler.reportException("Unknown permissionId - $permissionId")
                context.getString(R.string.participants_role_label)
            }
        }
    }
}
