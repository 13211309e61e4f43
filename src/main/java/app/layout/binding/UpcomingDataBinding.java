/*
 * Holds the views of the activity_upcoming_data layout, including a RecyclerView and a
 * ProgressBar, as final fields filled in once. inflate builds the tree and passes its root to
 * bind. bind looks up each of ten child ids in order and either constructs the binding or throws,
 * naming the first missing id.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import zalvaro.sunrise.sunset.cal.R;

public final class UpcomingDataBinding {

  /**
   * Root of the tree, reachable only through getRoot; bind assumes it is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id adContaineView.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView datofmonth;

  @NonNull
  public final TextView dayofWeek;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final LinearLayout mainrowlayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView sunriseTime;

  @NonNull
  public final TextView sunsetTime;

  @NonNull
  public final TextView txtAd2;

  /**
   * Private; instances come only from bind, after every lookup has returned a non-null view.
   */
  private UpcomingDataBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView datofmonth,
      @NonNull TextView dayofWeek, @NonNull RelativeLayout layoutAd,
      @NonNull LinearLayout mainrowlayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycleview, @NonNull TextView sunriseTime,
      @NonNull TextView sunsetTime, @NonNull TextView txtAd2) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.datofmonth = datofmonth;
    this.dayofWeek = dayofWeek;
    this.layoutAd = layoutAd;
    this.mainrowlayout = mainrowlayout;
    this.progressBar = progressBar;
    this.recycleview = recycleview;
    this.sunriseTime = sunriseTime;
    this.sunsetTime = sunsetTime;
    this.txtAd2 = txtAd2;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive the root's layout params
    // from parent while still returning the root itself. An attachToParent of true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_upcoming_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingDataBinding bind(@NonNull View rootView) {
    // Last id attempted, used to name the missing view when a break leaves the labeled block.
    int id;
    missingId: {
      id = R.id.adContaineView;
      // Each lookup is a descendant search under the root; a null result breaks out at once, so
      // later ids are never looked up.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.datofmonth;
      TextView datofmonth = ViewBindings.findChildViewById(rootView, id);
      if (datofmonth == null) {
        break missingId;
      }

      id = R.id.dayofWeek;
      TextView dayofWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayofWeek == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.mainrowlayout;
      LinearLayout mainrowlayout = ViewBindings.findChildViewById(rootView, id);
      if (mainrowlayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.sunriseTime;
      TextView sunriseTime = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTime == null) {
        break missingId;
      }

      id = R.id.sunsetTime;
      TextView sunsetTime = ViewBindings.findChildViewById(rootView, id);
      if (sunsetTime == null) {
        break missingId;
      }

      id = R.id.txtAd2;
      TextView txtAd2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAd2 == null) {
        break missingId;
      }

      // The root is cast here; if the layout's root is not a RelativeLayout, this throws
      // ClassCastException even though every child was found.
      return new UpcomingDataBinding((RelativeLayout) rootView, adContainer, datofmonth, dayofWeek,
          layoutAd, mainrowlayout, progressBar, recycleview, sunriseTime, sunsetTime, txtAd2);
    }
    // For example, if sunsetTime is absent, id still holds its value and the message ends with
    // id/sunsetTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
