/*
 * Common RecyclerView holder base shared by group and child row holders.
 */
package com.adobe.connect.android.mobile.view.component.expandable.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(item: View) : RecyclerView.ViewHolder(item)
