/*
 * Gives typed access to the eleven views of the connect-devices dialog and its LinearLayout root:
 * the found-list header with its info and refresh icons, the Wi-Fi views, the device list with its
 * empty view, and the cancel text. Callers inflate R.layout.dialog_connect_devices through either
 * inflate overload or pass an existing tree to bind. bind fetches each view by id in field order
 * and throws naming the first absent one, so all eleven fields are non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Device picker of DialogUtil.showConnectDeviceDialog.
 * Views of R.layout.dialog_connect_devices, looked up by id the way generated view binding does.
 */
public final class DialogConnectDevicesBinding {
  /**
   * Top element of the layout; the cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvListFound;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView imgWifiSignal;

  @NonNull
  public final TextView noWifiTextContainer;

  @NonNull
  public final SwitchCompat switchWifi;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final LinearLayout llWifiNoConnection;

  /**
   * Stored as found; bind sets no adapter or layout manager, so the caller must supply both before
   * the list shows items.
   */
  @NonNull
  public final RecyclerView rvConnectableDevices;

  @NonNull
  public final LinearLayout rvEmptyView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only bind calls this, after each of the eleven lookups has succeeded.
   */
  private DialogConnectDevicesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvListFound, @NonNull ImageView imgInfo, @NonNull ImageView ivRefresh, @NonNull ImageView imgWifiSignal, @NonNull TextView noWifiTextContainer, @NonNull SwitchCompat switchWifi, @NonNull TextView tvWifiName, @NonNull LinearLayout llWifiNoConnection, @NonNull RecyclerView rvConnectableDevices, @NonNull LinearLayout rvEmptyView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvListFound = tvListFound;
    this.imgInfo = imgInfo;
    this.ivRefresh = ivRefresh;
    this.imgWifiSignal = imgWifiSignal;
    this.noWifiTextContainer = noWifiTextContainer;
    this.switchWifi = switchWifi;
    this.tvWifiName = tvWifiName;
    this.llWifiNoConnection = llWifiNoConnection;
    this.rvConnectableDevices = rvConnectableDevices;
    this.rvEmptyView = rvEmptyView;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends its layout params; the tree is added to parent afterwards, only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_connect_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectDevicesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which the throw below reports if that lookup comes
    // back null.
    int id;
    missingId: {
      id = R.id.tvListFound;
      TextView tvListFound = rootView.findViewById(id);
      if (tvListFound == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.imgWifiSignal;
      ImageView imgWifiSignal = rootView.findViewById(id);
      if (imgWifiSignal == null) {
        break missingId;
      }

      id = R.id.noWifiTextContainer;
      TextView noWifiTextContainer = rootView.findViewById(id);
      if (noWifiTextContainer == null) {
        break missingId;
      }

      id = R.id.switchWifi;
      // The assignment casts to SwitchCompat, so a plain Switch or other view under this id throws
      // ClassCastException instead of the missing-view error.
      SwitchCompat switchWifi = rootView.findViewById(id);
      if (switchWifi == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.llWifiNoConnection;
      LinearLayout llWifiNoConnection = rootView.findViewById(id);
      if (llWifiNoConnection == null) {
        break missingId;
      }

      id = R.id.rvConnectableDevices;
      RecyclerView rvConnectableDevices = rootView.findViewById(id);
      if (rvConnectableDevices == null) {
        break missingId;
      }

      id = R.id.rvEmptyView;
      LinearLayout rvEmptyView = rootView.findViewById(id);
      if (rvEmptyView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // A binding exists only once all eleven views are found, so later code can use each field
      // without null checks.
      return new DialogConnectDevicesBinding((LinearLayout) rootView, tvListFound, imgInfo, ivRefresh, imgWifiSignal, noWifiTextContainer, switchWifi, tvWifiName, llWifiNoConnection, rvConnectableDevices, rvEmptyView, tvCancel);
    }
    String missingName = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message carries the full resource name of the first
    // id not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
