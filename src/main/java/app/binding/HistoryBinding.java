/*
 * Gives the browser history screen typed access to its root and five views. inflate builds the
 * history layout and calls bind, which finds the two buttons, the list container, the RecyclerView
 * and the empty layout by id in that order. It hands them to the constructor, or throws a
 * NullPointerException naming the first id it cannot find. historyLayout and emptyLayout are
 * separate containers, so showing one and hiding the other is left to the screen using the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Binding of the browser history screen (layout/history): back and clear buttons, the list of
 * visited pages and the layout shown when there are none.
 */
public final class HistoryBinding {
  @NonNull
  public final LinearLayout rootView;

  public final Button backButton;

  public final Button clearButton;

  public final LinearLayout historyLayout;

  public final RecyclerView historyRecyclerView;

  public final LinearLayout emptyLayout;

  public HistoryBinding(final LinearLayout rootView, final Button backButton,
      final Button clearButton, final LinearLayout historyLayout,
      final RecyclerView historyRecyclerView, final LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.historyLayout = historyLayout;
    this.historyRecyclerView = historyRecyclerView;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached so that parent, when non-null, still provides layout params; the
    // root is added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the constructor call; id keeps the failing id, so
    // a layout missing historyRecyclerView and emptyLayout reports historyRecyclerView.
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      LinearLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = rootView.findViewById(id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The cast requires the history layout's root to be a LinearLayout; any other root type
      // throws ClassCastException after every lookup has succeeded.
      return new HistoryBinding((LinearLayout) rootView, backButton, clearButton, historyLayout,
          historyRecyclerView, emptyLayout);
    }
    // Reached only through a break; getResourceName converts the failing numeric id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
