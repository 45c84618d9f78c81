/*
 * Shows browsing history from an activity-scoped HistoryViewModel. onCreateView inflates the
 * binding, gets the view model, asks it to load and registers an observer. On each emission the
 * observer switches between the empty layout and the list, builds a new adapter list with an "ad"
 * marker at index 3 and binds the recycler view and the buttons again. Tapping an item opens the
 * web destination with the URL under the "urlName" key. Clearing empties the adapter list at once
 * while clearHistory runs on the IO dispatcher.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.history

import app.ui.adapter.HistoryAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import app.binding.HistoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.HistoryUrlListener
import viewmodel.HistoryViewModel

class HistoryFragment : Fragment(), HistoryUrlListener {
    // binding here.
    lateinit var binding: HistoryBinding
    /**
     * It is scoped to the activity, so other fragments of the same activity get this instance too.
     */
    private lateinit var historyViewModel: HistoryViewModel
    private lateinit var adapter: HistoryAdapter

    //After Click on History Item on Recycler View Path HIstory URL.
    override fun onHistoryURlClicked(path: String) {
        val bundle = Bundle().apply {
            putString("urlName", path)
        }
        // The receiving destination reads the path from the "urlName" argument.
        findNavController().navigate(R.id.History_toWeb, bundle)
    }

    //local function for Passing Observer Parameter on HistoryViewModel to Ui Components
    private fun setListener() {
        historyViewModel.historyItems.observe(viewLifecycleOwner, onHistoryListChanged(this))
    }

    //Contains System Icons Clicks EndPoints and recycler ItemsClick EndPoints,
    companion object {
        var historyList = ArrayList<Any>()

        //Ui localFunction for Local Functional Objects,
        fun onHistoryBackClick(fragment: HistoryFragment): (View) -> Unit = { _: View ->
            fragment.findNavController().navigateUp()
        }

        /**
         * The list cleared here is the adapter's own backing list, so notifyDataSetChanged shows
         * an empty list. The UI changes without waiting for the background clearHistory call to
         * finish.
         */
        fun onClearHistoryClick(fragment: HistoryFragment, historyList: MutableList<Any>) =
            { _: View ->
                Toast.makeText(fragment.requireContext(), "History Cleared", Toast.LENGTH_SHORT)
                    .show()
                val viewModel = fragment.historyViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.clearHistory()
                }
                historyList.clear()
                fragment.adapter.notifyDataSetChanged()
                fragment.binding.historyLayout.visibility = View.GONE
                fragment.binding.emptyLayout.visibility = View.VISIBLE
            }

        fun onHistoryItemClick(
            ads1: ArrayList<Any>,
            fragment: HistoryFragment,
            historyList: List<Any?>
        ) = { position: Int, url: String ->
            if (position >= 0 && position < ads1.size) {
                ads1[position]
            }

        }

        fun onHistoryListChanged(fragment: HistoryFragment) = Observer<MutableList<Any>> {
            if (it.isNotEmpty()) {
                fragment.binding.emptyLayout.visibility = View.GONE
                fragment.binding.historyLayout.visibility = View.VISIBLE
            } else {
                fragment.binding.historyLayout.visibility = View.GONE
                fragment.binding.emptyLayout.visibility = View.VISIBLE
            }

            val adapterItems = ArrayList<Any>()
            adapterItems.addAll(it)

            // Native ad slot after the first three history items
            if (adapterItems.size >= 3) {
                // Example: items a, b, c, d give [a, b, c, "ad", d]. With exactly three items the
                // marker is appended at the end. With fewer than three, no marker is added.
                adapterItems.add(3, "ad")
            }
            // A new adapter replaces the previous one on each emission, and fragment.adapter
            // always points at the one currently shown, so the clear handler notifies that
            // adapter.
            fragment.adapter = HistoryAdapter(
                fragment.requireContext(),
                adapterItems,
                fragment,
                onHistoryItemClick(adapterItems, fragment, it)
            )

            fragment.binding.historyRecyclerView.apply {
                adapter = fragment.adapter
                layoutManager = LinearLayoutManager(fragment.requireContext())
            }

            // The listener is set again on each emission, so it always clears the latest adapter
            // list.
            fragment.binding.clearButton.setOnClickListener(onClearHistoryClick(fragment, adapterItems))
            fragment.binding.backButton.setOnClickListener(onHistoryBackClick(fragment))
        }


    }


    //On created View here,
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // binding here.
        val verticalTabBinding = HistoryBinding.inflate(inflater, container, false)

        binding = verticalTabBinding

        historyViewModel = ViewModelProvider(requireActivity())[HistoryViewModel::class.java]
        // Loading starts before setListener registers the observer, and LiveData hands the latest
        // value to an observer once it becomes active.
        historyViewModel.loadHistory()
        //current filing binding variables
        setListener()
        return verticalTabBinding.root
    }

}
