/*
 * Shows the saved history through an activity-scoped HistoryViewModel. It switches between a
 * filled list and an empty layout each time the history LiveData emits. Tapping an entry opens the
 * web view destination with the entry's text passed under "urlName".
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import jc.HistoryAdapter
import lc.HistoryBinding
import oc.ItemClickListener
import pc.HistoryViewModel
import java.util.ArrayList

class HistoryFragment : Fragment(), ItemClickListener {

    lateinit var historyViewModel: HistoryViewModel
    var historyAdapter: HistoryAdapter? = null
    lateinit var binding: HistoryBinding

    @SuppressLint("NotifyDataSetChanged")
    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = HistoryBinding.inflate(inflater, container, false)
        MainActivity.title!!.visibility = View.GONE
        // Scoped to the activity, so this fragment shares one view model with others in the same
        // activity and keeps it across fragment recreation.
        historyViewModel = ViewModelProvider(requireActivity()).get(HistoryViewModel::class.java)
        historyViewModel.loadHistory()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // each emission builds a new adapter.
        historyViewModel.historyList.observe(viewLifecycleOwner) { historyItems: List<HistoryEntity>? ->
            if (!historyItems.isNullOrEmpty()){
                binding.filledLinearLayout.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                historyAdapter = HistoryAdapter(historyItems, this)
                binding.history1recyclerView.adapter = historyAdapter
                // Keeps the latest non-empty history in the companion list. An empty or null
                // emission leaves the previous list in place.
                list = historyItems as ArrayList<HistoryEntity>
            }
            else {
                binding.filledLinearLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
            }
        }

        return binding.root
    }

    override fun onItemClick(s: String) {
        val bundle = Bundle()
        bundle.putString("urlName", s)
        findNavController().navigate(R.id.openWebViewFragment, bundle)
    }

    companion object {
        /**
         * One list shared by every instance, and it outlives any single fragment.
         */
        var list = ArrayList<HistoryEntity>()
    }
}
