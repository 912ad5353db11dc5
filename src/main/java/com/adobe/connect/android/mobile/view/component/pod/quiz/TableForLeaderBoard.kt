/*
 * Turns a list of leaderboard rows into RecyclerView rows. onCreateViewHolder inflates one row
 * layout per holder, and the holder looks up its four TextViews once. onBindViewHolder then passes
 * the item at the given position to bind, which writes that row's rank, name, score and time.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R

/**
 * The adapter reads userArrayList on every count and bind, so changes to the list show only after
 * the RecyclerView is notified.
 */
class TableForLeaderBoard(private var userArrayList: ArrayList<TableAttributes>) : RecyclerView.Adapter<TableForLeaderBoard.ViewHolder>() {
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val rankOfParticipant: TextView = itemView.findViewById(R.id.rankofparticipant)
        val participantName: TextView = itemView.findViewById(R.id.nameofparticipant)
        val scoreOfParticipant: TextView = itemView.findViewById(R.id.scoreofparticipant)
        val timeRequired: TextView = itemView.findViewById(R.id.completedtime)
        fun bind(leaderboardItem : TableAttributes){
            // Numbers are turned into strings first, because setText with an Int would treat it as
            // a string resource id.
            rankOfParticipant.setText(leaderboardItem.rank.toString())
            participantName.setText(leaderboardItem.participant)
            scoreOfParticipant.setText(leaderboardItem.score.toString())
            timeRequired.setText(leaderboardItem.timeRequired.toString())
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // The parent is passed for layout params, with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        val inflatedView = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.table_row_layout,
            viewGroup,
            false
        )
        return ViewHolder(inflatedView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // The index i is an adapter position, from 0 up to userArrayList.size - 1.
        viewHolder.bind(userArrayList[i])
    }

    override fun getItemCount(): Int {
        return userArrayList.size
    }
}
