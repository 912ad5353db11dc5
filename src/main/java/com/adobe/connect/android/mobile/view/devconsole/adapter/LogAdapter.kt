/*
 * Shows log entries as list rows. updateLogMessages replaces the whole list with LogMapper rows
 * built from each entry's priority and message, then redraws everything. Each bound row shows one
 * line or its full text according to its own isSelected flag, and a tap flips that flag and
 * redraws the row.
 */
package com.adobe.connect.android.mobile.view.devconsole.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.view.devconsole.LogMapper
import com.adobe.kmpconnect.shared.core.logging.api.LogInfo

/**
 * The console's log: one row a log line, shown on one line until it is tapped, when it shows in
 * full (a second tap folds it again).
 */
class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {

    private val logs: MutableList<LogMapper> = mutableListOf()

    fun updateLogMessages(list: List<LogInfo>) {
        logs.clear()
        // Each row's text is the priority's value, a colon and a space, then the message.
        list.mapTo(logs) { LogMapper("${it.priority.value}: ${it.message}") }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder =
        LogViewHolder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val log = logs[position]
        holder.text.text = log.logText
        // Int.MAX_VALUE removes the line limit, so a selected row shows its whole text.
        holder.text.maxLines = if (log.isSelected) Int.MAX_VALUE else 1
        holder.text.setOnClickListener {
            log.isSelected = !log.isSelected
            // The position is read from the holder when the tap happens, so the row redrawn is the
            // one the holder shows at that moment.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = logs.size

    class LogViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
