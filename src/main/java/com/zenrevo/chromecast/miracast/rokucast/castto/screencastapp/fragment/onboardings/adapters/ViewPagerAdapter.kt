/*
 * Backs a ViewPager2 with a fragment list supplied by the caller, which the adapter edits in place
 * and then refreshes in full through notifyDataSetChanged. Item ids come from each fragment's
 * hashCode, and containsItem scans the same list so the pager can tell which kept fragments are
 * still present.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.adapters

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragment: FragmentActivity, private val itemLists: MutableList<Fragment>) :
    FragmentStateAdapter(fragment.supportFragmentManager, fragment.lifecycle) {

    override fun getItemCount(): Int = itemLists.size

    /**
     * Returns the stored instance itself, so each position maps to one fixed fragment object.
     */
    override fun createFragment(position: Int): Fragment = itemLists[position]

    fun addFragment(fragment: Fragment, index: Int? = null) {
        // A null or out-of-range index appends. For example, with three items an index of 5 adds
        // the fragment at position 3.
        if (index != null && index in itemLists.indices) {
            itemLists.add(index, fragment)
        } else {
            itemLists.add(fragment)
        }
        notifyDataSetChanged()
    }


    fun removeFragment(index: Int, fragment: Fragment) {
        if (index < 0 || index >= itemLists.size) {
            Log.d("FragmentAdapter", "Index $index is out of bounds")
        } else if (itemLists[index].javaClass.name == fragment.javaClass.name) {
            itemLists.removeAt(index)
            notifyDataSetChanged()
        } else {
            Log.d("FragmentAdapter", "Fragment at index $index does not match the provided fragment")
        }
    }



    override fun getItemId(position: Int): Long = itemLists[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = itemLists.any { it.hashCode().toLong() == itemId }

    fun getFragmentAt(index: Int): Fragment? {
        return if (index in itemLists.indices) itemLists[index] else null
    }

    fun clearFragments() {
        itemLists.clear()
        notifyDataSetChanged()
    }
}
