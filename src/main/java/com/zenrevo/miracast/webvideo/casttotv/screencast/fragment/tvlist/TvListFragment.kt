package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.tvlist

import adapters.DevicesAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.NavigationHelper

/**
 * The controller's TV list (R.id.tv_list_fragment): the TVs that discovery finds, listed as the
 * connect dialog lists them (the connected one marked "Connected"). A tap connects to that TV the
 * way the dialog does; back returns to the controller.
 */
class TvListFragment : Fragment(R.layout.fragment_tv_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = (requireActivity() as MainActivity).viewModel
        viewModel.updateDevices(DiscoveryUtils.startDevicesDiscovery(requireContext()))
        val list = view.findViewById<RecyclerView>(R.id.rvConnectableDevices)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = DevicesAdapter(viewModel.items) { selected ->
            DiscoveryUtils.connectableDevice = selected.device
            selected.device.addListener(DiscoveryUtils.connectableDeviceListener)
            selected.device.connect()
            list.adapter?.notifyDataSetChanged()
        }
        // Discovery keeps filling the list; publish it every 2 s, as the connect dialog does.
        viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                viewModel.refreshDevices()
                delay(2000)
            }
        }
        view.findViewById<View>(R.id.backButton).setOnClickListener {
            NavigationHelper.findNavController(this).popBackStack()
        }
    }
}
