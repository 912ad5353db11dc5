/*
 * Lists the roles an attendee can be given, one row per entry of options, and ticks the row that
 * matches the attendee's current role as the model reports it. A tap hands the row's position and
 * attendeeId to the listener. The caller maps the position back to a role in options.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.model.interfaces.pod.IAttendeePodModel
import com.adobe.connect.common.constants.Role

/**
 * The roles an attendee can be given, with a tick on the attendee's current one; a tap reports
 * the row and the attendee.
 */
class AttendeeAccessListAdaptor(
    private val options: List<Role>,
    private val attendeeId: Int,
    private val model: IAttendeePodModel,
    private val listener: OnTabItemListener
) : RecyclerView.Adapter<AttendeeAccessListAdaptor.RoleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder =
        RoleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pod_picker_item, parent, false))

    /**
     * Any role other than OWNER or PRESENTER gets the participants label. No row is ticked when
     * the model has no descriptor for attendeeId. The unread marker of the shared picker row is
     * always hidden.
     */
    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        val role = options[position]
        holder.itemName.setText(
            when (role) {
                Role.OWNER -> R.string.hosts_role_label
                Role.PRESENTER -> R.string.presenters_role_label
                else -> R.string.participants_role_label
            }
        )
        holder.itemSelected.visibility =
            if (model.getExtendedUserDesc(attendeeId)?.role == role) View.VISIBLE else View.GONE
        holder.itemUnread.visibility = View.GONE
    }

    override fun getItemCount(): Int = options.size

    inner class RoleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.findViewById(R.id.item_pod_name)
        val itemSelected: ImageView = view.findViewById(R.id.item_pod_select)
        val itemUnread: ImageView = view.findViewById(R.id.item_pod_marker)

        init {
            // bindingAdapterPosition is read at tap time, so it follows later changes to the list.
            // It is RecyclerView.NO_POSITION (-1) if the row is no longer bound to an item.
            view.setOnClickListener { listener.onRoleItemClick(bindingAdapterPosition, attendeeId) }
        }
    }

    interface OnTabItemListener {
        fun onRoleItemClick(position: Int, userId: Int)
    }
}
