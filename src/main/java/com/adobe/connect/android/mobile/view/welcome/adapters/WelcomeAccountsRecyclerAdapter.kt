/*
 * Shows a list of user accounts in a RecyclerView, one row per account with a profile image, login
 * id, organization URL, and a signed-in or signed-out marker. The adapter keeps its own mutable
 * list: setUserList replaces its contents, and each bound row reads one entry from it. Tapping a
 * row passes that row's account to the OnItemClickListener given to the constructor.
 */
package com.adobe.connect.android.mobile.view.welcome.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus

class WelcomeAccountsRecyclerAdapter(
    val context: Context,
    private val userList: MutableList<UserAccountInfo>,
    private val bgColor: Int,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<WelcomeAccountsRecyclerAdapter.OrganizationUserViewHolder>() {

    /**
     * Clears and refills the adapter's own list, so the passed list is not kept.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun setUserList(userList: List<UserAccountInfo>) {
        this.userList.clear()
        this.userList.addAll(userList)
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside 0 until size, such as -1 or size itself, where
     * userList[position] would throw.
     */
    fun getDataAtPosition(position: Int): UserAccountInfo? {
        return if (position >= 0 && position < userList.size) {
            userList[position]
        } else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_accounts_welcome_list_item, parent, false)
        return OrganizationUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrganizationUserViewHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount, so the list is indexed directly.
        holder.bind(userList[position])
    }

    override fun getItemCount(): Int = userList.size

    inner class OrganizationUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up once when the holder is created and reused on every rebind.
         */
        val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
        val userLoginIdTextView: TextView = itemView.findViewById(R.id.userLoginIdTextView)
        val userAccountOrgUrlTextView: TextView = itemView.findViewById(R.id.userAccountOrgUrlTextView)
        val signedOutMessageTextView: TextView = itemView.findViewById(R.id.signedOutMessageTextView)
        val userAccountParentView: ConstraintLayout = itemView.findViewById(R.id.userAccountListParent)

        fun bind(user: UserAccountInfo) {
            userAccountParentView.setBackgroundColor(bgColor)
            // profilePic is treated as the name of a drawable resource and resolved by name within
            // this app's package.
            profileImageView.setImageDrawable(
                context.getDrawable(
                    context.resources.getIdentifier(
                        user.profilePic,
                        "drawable",
                        context.packageName
                    )
                )
            )
            userLoginIdTextView.text = user.userLoginId
            userAccountOrgUrlTextView.text = user.orgUrl.removeProtocolAndSlash()
            // A signed-in account gets an empty message, and any other status gets the signed_out
            // text. Both branches write the text because holders are recycled, and a reused row
            // could otherwise keep the previous account's message.
            signedOutMessageTextView.text =
                if (user.signedStatus == UserSignedInStatus.SIGNED_IN) {
                    ""
                } else {
                    context.getString(R.string.signed_out)
                }

            // The third argument is the end (right) drawable. The checkmark appears only when
            // signed in, and null clears it on reused rows.
            signedOutMessageTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (user.signedStatus == UserSignedInStatus.SIGNED_IN) {
                    context.getDrawable(R.drawable.account_checkmark_grey)
                } else {
                    null
                },
                null
            )

            // The listener is replaced on each bind, so a click always reports the account
            // currently shown in that row.
            itemView.setOnClickListener { itemClickListener.onItemClick(user) }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(user: UserAccountInfo)
    }
}
