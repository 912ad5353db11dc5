/*
 * Lists every SendCrashReportItems value as one row, in enum order, with a label from string
 * resources. The row that equals the value passed in is highlighted with a tick and colored text.
 * Tapping a row's text hands the matching enum value to the click interface, which is left to act
 * on the new choice.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.common.data.SendCrashReportItems

class SendCrashReportRecyclerAdaptor(private val sendCrashReportItems: SendCrashReportItems,
                                     private val recyclerClickViewInterface: SendCrashReportListClickViewInterface) :
    RecyclerView.Adapter<SendCrashReportRecyclerAdaptor.SendCrashReportViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendCrashReportViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.send_crash_report_recycler_view, parent, false)
        return SendCrashReportViewHolder(itemView)
    }

    /**
     * Position maps straight to the enum ordinal, so rows follow the declaration order of
     * SendCrashReportItems. Any new constant also needs a label branch in the when below.
     */
    override fun onBindViewHolder(viewHolder: SendCrashReportViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        val resources = when (SendCrashReportItems.values()[position]) {
            SendCrashReportItems.ALWAYS -> R.string.send_crash_report_always
            SendCrashReportItems.NEVER -> R.string.send_crash_report_never
        }.exhaustive
        val currentItem = context.getString(resources)
        viewHolder.textView.text = currentItem

        // The position is read from adapterPosition when the tap happens rather than captured at
        // bind time, so the reported item follows the row's current place in the list.
        viewHolder.textView.setOnClickListener{
            recyclerClickViewInterface.onItemClick(SendCrashReportItems.values()[viewHolder.adapterPosition])
        }

        // The highlighted value comes only from the constructor argument; this adapter never
        // changes it, even after a tap.
        if (SendCrashReportItems.values()[position] == sendCrashReportItems) {
            viewHolder.textView.setTextColor(Color.parseColor("#007AFF"))
            viewHolder.imageView.visibility = View.VISIBLE
        } else {
            viewHolder.imageView.visibility = View.GONE
        }
    }

    class SendCrashReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView = itemView.findViewById<View>(R.id.sendCrashTickView) as ImageView
        var textView = itemView.findViewById<View>(R.id.sendCrashItem) as TextView
    }

    /**
     * The row count tracks the enum size, which matches the position-to-ordinal lookup in
     * onBindViewHolder.
     */
    override fun getItemCount() = SendCrashReportItems.values().size
}
