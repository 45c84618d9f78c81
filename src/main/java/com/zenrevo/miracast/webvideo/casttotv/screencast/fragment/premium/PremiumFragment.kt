package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.premium

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads4.AdServices
import app.billing.launchPurchaseFlow
import app.billing.queryProductDetails
import com.android.billingclient.api.ProductDetails
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.launch
import navigation.NavigationHelper

/**
 * The premium destination (home's crown, the drawer's Premium item, screen mirroring's premium
 * button, the welcome screen): the app's SKUs with the title and price the store gives, a buy
 * button each that opens the store's purchase flow, and a close button that goes back.
 */
class PremiumFragment : Fragment(R.layout.fragment_premium) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.closeButton).setOnClickListener {
            NavigationHelper.findNavController(this).popBackStack()
        }
        val products = view.findViewById<LinearLayout>(R.id.productList)
        val billing = AdServices.billingManager
        viewLifecycleOwner.lifecycleScope.launch {
            for (sku in billing.skuList) {
                billing.queryProductDetails(sku.skuKey, sku.billingType.billingType) { details ->
                    details?.forEach { products.addView(productRow(products, it)) }
                }
            }
        }
    }

    private fun productRow(parent: LinearLayout, details: ProductDetails): View {
        val row = layoutInflater.inflate(R.layout.item_premium_product, parent, false)
        row.findViewById<TextView>(R.id.productTitle).text = details.title
        row.findViewById<TextView>(R.id.productPrice).text = details.oneTimePurchaseOfferDetails?.formattedPrice
            ?: details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        row.findViewById<View>(R.id.buyButton).setOnClickListener {
            AdServices.billingManager.launchPurchaseFlow(requireActivity(), details)
        }
        return row
    }
}
