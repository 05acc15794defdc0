/*
 * Supplies a fixed, prebuilt list of fragments as ViewPager2 pages, one page per list entry.
 */
package com.telrotro.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerActivityAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance at that index, so position must lie within 0 until
     * fragments.size or the list access throws.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
