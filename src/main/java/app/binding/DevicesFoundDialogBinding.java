/*
 * Holds the views of the devices-found dialog: its root, the confirm card, the device list, three
 * text views and the select-one label. The class has no inflate or bind of its own.
 */
package app.binding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.card.MaterialCardView;

/** Views of layout devices_found_dialog, looked up by ValtaRa.inflateDevicesFoundBinding. */
public final class DevicesFoundDialogBinding {
  public final ConstraintLayout rootView;
  public final MaterialCardView btnConfirm;
  public final RecyclerView deviceRv;
  public final TextView text1;
  public final TextView text2;
  public final TextView text3;
  public final TextView txtSelectOne;

  /**
   * Assigns each argument as given with no null check, so a view that was not found stays null in
   * its field.
   */
  public DevicesFoundDialogBinding(ConstraintLayout rootView, MaterialCardView btnConfirm,
      RecyclerView deviceRv, TextView text1, TextView text2, TextView text3, TextView txtSelectOne) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.deviceRv = deviceRv;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.txtSelectOne = txtSelectOne;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
