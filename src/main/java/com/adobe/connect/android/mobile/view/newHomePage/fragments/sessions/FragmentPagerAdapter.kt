/*
 * Supplies the two pages of the sessions tab pager: recents at position 0 and favourites at
 * position 1, built once per adapter. Page count, page creation, direct lookup and tab titles all
 * read the same list, so its order fixes both page and title order.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.favourites.FavouriteMeetingsFragment
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents.RecentMeetingsFragment

class FragmentPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Both pages are created with the adapter, and createFragment returns these same instances
     * rather than new ones.
     */
    private val fragments: List<ConnectFragment<out ViewDataBinding>> = listOf(
        RecentMeetingsFragment.newInstance(),
        FavouriteMeetingsFragment.newInstance(),
    )

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Titles follow list order; a page of any other type would get an empty title.
     */
    fun getFragmentTitles(): List<String> {
        return fragments.map { fragment ->
            when (fragment) {
                is RecentMeetingsFragment -> activity.getString(R.string.recents_text)
                is FavouriteMeetingsFragment -> activity.getString(R.string.favorites_text)
                else -> ""
            }
        }
    }

    /**
     * Positions other than 0 or 1 throw IndexOutOfBoundsException.
     */
    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }
}
