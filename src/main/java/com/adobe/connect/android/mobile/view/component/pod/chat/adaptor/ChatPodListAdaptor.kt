/*
 * Lists chat pods in a picker, marking the pod that was selected when the adapter was built and
 * flagging pods with unread messages. Each bind looks up the pod's name from the model by pod id.
 * It reads the unread count from the shared ChatPodInteractionManager instance by the same id. A
 * tap reports the row position to OnTabItemListener.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.ChatPodInteractionManager

class ChatPodListAdaptor(
    private val chatPodList: ArrayList<IPod>,
    private val model: IChatPodModel,
    private val selectedPod: IPod,
    private val listener: OnTabItemListener) : RecyclerView.Adapter<ChatPodListAdaptor.ChatPodListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatPodListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.pod_picker_item, parent, false)
        return ChatPodListViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ChatPodListViewHolder, position: Int) {
        // Selection is matched by id, so a different IPod object with the same id is still
        // highlighted; the selected pod stays fixed for the adapter's lifetime.
        if(chatPodList[position].id == selectedPod.id){
            holder.itemName.setTextColor(Color.parseColor("#007AFF"))
            holder.itemSelected.visibility = View.VISIBLE
        }
        else{
            holder.itemName.setTextColor(Color.parseColor("#4B4B4B"))
            holder.itemSelected.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the marker's space in the layout when the pod has no
        // unread messages.
        holder.itemUnread.visibility = if (ChatPodInteractionManager.getInstance().getUnreadChatDataForPod(chatPodList[position].id) == 0 )  {
            View.INVISIBLE
        }
        else{
            View.VISIBLE
        }

        holder.itemName.text = model.getPodNameFromPodId(chatPodList[position].id)
    }

    override fun getItemCount(): Int {
        return chatPodList.size
    }

    class ChatPodListViewHolder(view: View, private val listener: OnTabItemListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }
        var itemName: TextView = view.findViewById(R.id.item_pod_name)
        var itemSelected: ImageView = view.findViewById(R.id.item_pod_select)
        var itemUnread: ImageView = view.findViewById(R.id.item_pod_marker)
        override fun onClick(v: View) {
            // bindingAdapterPosition is RecyclerView.NO_POSITION if the holder is no longer bound,
            // and the listener receives it unchanged.
            listener.onChatPodItemClick(bindingAdapterPosition)
        }
    }

    interface OnTabItemListener {
        fun onChatPodItemClick(position: Int)
    }
}
