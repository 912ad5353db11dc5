/*
 * RecyclerView adapter that shows one row per breakout broadcast entry in the given list, as a
 * bold host name followed by the message. Each row layout holds two text views. Binding shows the
 * one that matches isMyMessage and hides the other.
 */
package com.adobe.connect.android.mobile.view.meeting.breakout

import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo

class BreakoutMsgListsRecyclerAdaptor(private val holders: List<BreakoutBroadCastMessageInfo>)
    : RecyclerView.Adapter<BreakoutMsgListsRecyclerAdaptor.BreakoutMsgListViewHolder>() {

    class BreakoutMsgListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! asserts that the row layout contains both ids; if either is missing, creating the
         * holder fails.
         */
        var hostBreakoutMsg = itemView.findViewById<TextView>(R.id.host_breakout_recycler_msg)!!
        var myBreakoutMsg = itemView.findViewById<TextView>(R.id.my_breakout_recycler_msg)!!
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreakoutMsgListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.breakout_msg_lists_recycler_view, parent, false)

        return BreakoutMsgListViewHolder(inflater)
    }

    override fun onBindViewHolder(viewHolder: BreakoutMsgListViewHolder, position: Int) {

        val breakoutMessage = holders[position]
        val msg =
            "<b>" + breakoutMessage.hostName + ":</b> " + breakoutMessage.message
        // Comparing with true treats a null isMyMessage like false, so it lands in the host
        // branch.
        if (breakoutMessage.isMyMessage == true) {

            // Both branches set the visibility of both views, because a recycled holder keeps the
            // state of the row it showed before.
            viewHolder.myBreakoutMsg.visibility = View.VISIBLE
            viewHolder.myBreakoutMsg.tag = position
            viewHolder.hostBreakoutMsg.visibility = View.GONE
            viewHolder.myBreakoutMsg.text = fromHTML(msg)


        } else {
            viewHolder.myBreakoutMsg.visibility = View.GONE
            viewHolder.hostBreakoutMsg.visibility = View.VISIBLE
            viewHolder.hostBreakoutMsg.tag = position
            viewHolder.hostBreakoutMsg.text = fromHTML(msg)
        }

    }

    override fun getItemCount() = holders.size

    fun addNewData(data: BreakoutBroadCastMessageInfo) {
        // Makes RecyclerView query getItemCount against holders again and rebind every visible
        // row.
        notifyDataSetChanged()
    }

    private fun fromHTML(source: String): Spanned = Html.fromHtml(source, 0)

}
