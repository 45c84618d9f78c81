/*
 * Click handler that passes its captured device item to the owning DeviceListAdapter2's listener.
 */
package app.ui.adapter;

import android.view.View;

import model.ConnectableDeviceInfo;

public final class ItemClickListener2 implements View.OnClickListener {
    public final DeviceListAdapter2 this$0;
    public final ConnectableDeviceInfo $item;
    public final int mode;

    public ItemClickListener2(DeviceListAdapter2 deviceListAdapter2, ConnectableDeviceInfo connectableDeviceInfo, int i) {
        this.mode = i;
        this.this$0 = deviceListAdapter2;
        this.$item = connectableDeviceInfo;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        DeviceListAdapter2 deviceListAdapter2 = this.this$0;
        ConnectableDeviceInfo connectableDeviceInfo = this.$item;
        // The 0 branch and the default branch make the same call, so the mode given to the
        // constructor does not change what a click does.
        switch (i) {
            case 0:
                // The listener is read at click time, not at construction, so replacing the
                // adapter's listener later affects handlers that already exist.
                deviceListAdapter2.listener.invoke(connectableDeviceInfo);
                return;
            default:
                deviceListAdapter2.listener.invoke(connectableDeviceInfo);
                return;
        }
    }
}
