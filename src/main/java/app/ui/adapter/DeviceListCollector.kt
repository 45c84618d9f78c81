/*
 * Collects the adapter's device-list flow, handing each list to DisconnectConfirmClickListener
 * with action type 1.
 */
package app.ui.adapter

class DeviceListCollector(
    private val owner: DeviceListAdapter2
) {
    suspend fun collect() = owner
        .deviceListFlow
        .collect(
            DisconnectConfirmClickListener(
                owner = owner,
                actionType = 1
            )
        )
}
