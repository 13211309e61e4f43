/*
 * Keeps typed references to the views of the activity_weather layout, from the ad area to the
 * temperature, humidity and location texts. inflate creates the tree and passes its root to bind.
 * bind finds each child by id in declaration order, breaks to a single throw at the first absent
 * one, and otherwise calls the private constructor, which stores all nineteen references once.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalvaro.sunrise.sunset.cal.R;

public final class WeatherBinding {

  /**
   * Same object as mainLayout, since bind gets mainLayout by casting the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView currentDate;

  @NonNull
  public final TextView day;

  @NonNull
  public final ImageView imgHumidity;

  @NonNull
  public final ImageView imgMax;

  @NonNull
  public final ImageView imgMin;

  /**
   * Bound from the id img_righthand; txtTempMain and txtWeatherNameMain likewise come from
   * txtTemp_main and txtWeatherName_main.
   */
  @NonNull
  public final ImageView imgRighthand;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final LinearLayout linLocation;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Only a reference to the ScrollView is held; its scroll position is not touched here.
   */
  @NonNull
  public final ScrollView scrolllayout;

  @NonNull
  public final TextView txtAd2;

  @NonNull
  public final TextView txtHumidity;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtMaxTemp;

  @NonNull
  public final TextView txtMinTemp;

  @NonNull
  public final TextView txtTempMain;

  @NonNull
  public final TextView txtWeatherNameMain;

  /**
   * Private; bind calls it only after all seventeen child lookups and the root cast have
   * succeeded.
   */
  private WeatherBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TextView currentDate, @NonNull TextView day, @NonNull ImageView imgHumidity,
      @NonNull ImageView imgMax, @NonNull ImageView imgMin, @NonNull ImageView imgRighthand,
      @NonNull RelativeLayout layoutAd, @NonNull LinearLayout linLocation,
      @NonNull RelativeLayout mainLayout, @NonNull ScrollView scrolllayout,
      @NonNull TextView txtAd2, @NonNull TextView txtHumidity, @NonNull TextView txtLocation,
      @NonNull TextView txtMaxTemp, @NonNull TextView txtMinTemp, @NonNull TextView txtTempMain,
      @NonNull TextView txtWeatherNameMain) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.currentDate = currentDate;
    this.day = day;
    this.imgHumidity = imgHumidity;
    this.imgMax = imgMax;
    this.imgMin = imgMin;
    this.imgRighthand = imgRighthand;
    this.layoutAd = layoutAd;
    this.linLocation = linLocation;
    this.mainLayout = mainLayout;
    this.scrolllayout = scrolllayout;
    this.txtAd2 = txtAd2;
    this.txtHumidity = txtHumidity;
    this.txtLocation = txtLocation;
    this.txtMaxTemp = txtMaxTemp;
    this.txtMinTemp = txtMinTemp;
    this.txtTempMain = txtTempMain;
    this.txtWeatherNameMain = txtWeatherNameMain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root, which inflate has already added to the parent when
    // attachToParent was true.
    return rootView;
  }

  @NonNull
  public static WeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params; the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that the inflater returns the new root instead of parent, which bind
    // needs. The root is then added by hand, so an attachToParent of true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the throw below can name the view that was missing.
    int id;
    // Any break leaves this block and skips the return, so reaching the lines after it always
    // means a lookup returned null.
    missingId: {
      id = R.id.adContaineView;
      // Descendant search only; a view of the wrong class under the id fails this assignment with
      // ClassCastException rather than yielding null.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.current_date;
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.imgHumidity;
      ImageView imgHumidity = ViewBindings.findChildViewById(rootView, id);
      if (imgHumidity == null) {
        break missingId;
      }

      id = R.id.imgMax;
      ImageView imgMax = ViewBindings.findChildViewById(rootView, id);
      if (imgMax == null) {
        break missingId;
      }

      id = R.id.imgMin;
      ImageView imgMin = ViewBindings.findChildViewById(rootView, id);
      if (imgMin == null) {
        break missingId;
      }

      id = R.id.img_righthand;
      ImageView imgRighthand = ViewBindings.findChildViewById(rootView, id);
      if (imgRighthand == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.linLocation;
      LinearLayout linLocation = ViewBindings.findChildViewById(rootView, id);
      if (linLocation == null) {
        break missingId;
      }

      // The root is the main layout itself, so it is cast without a lookup or null check. A root
      // of another class throws ClassCastException here, before scrolllayout is even searched.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.scrolllayout;
      ScrollView scrolllayout = ViewBindings.findChildViewById(rootView, id);
      if (scrolllayout == null) {
        break missingId;
      }

      id = R.id.txtAd2;
      TextView txtAd2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAd2 == null) {
        break missingId;
      }

      id = R.id.txtHumidity;
      TextView txtHumidity = ViewBindings.findChildViewById(rootView, id);
      if (txtHumidity == null) {
        break missingId;
      }

      id = R.id.txtLocation;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txtMaxTemp;
      TextView txtMaxTemp = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxTemp == null) {
        break missingId;
      }

      id = R.id.txtMinTemp;
      TextView txtMinTemp = ViewBindings.findChildViewById(rootView, id);
      if (txtMinTemp == null) {
        break missingId;
      }

      id = R.id.txtTemp_main;
      TextView txtTempMain = ViewBindings.findChildViewById(rootView, id);
      if (txtTempMain == null) {
        break missingId;
      }

      id = R.id.txtWeatherName_main;
      TextView txtWeatherNameMain = ViewBindings.findChildViewById(rootView, id);
      if (txtWeatherNameMain == null) {
        break missingId;
      }

      // Every argument is non-null here; rootView and mainLayout are passed the same reference.
      return new WeatherBinding((RelativeLayout) rootView, adContainer, currentDate, day,
          imgHumidity, imgMax, imgMin, imgRighthand, layoutAd, linLocation, mainLayout,
          scrolllayout, txtAd2, txtHumidity, txtLocation, txtMaxTemp, txtMinTemp, txtTempMain,
          txtWeatherNameMain);
    }
    // If linLocation is missing, id holds its value at the break and the message ends in
    // id/linLocation; later ids such as scrolllayout are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
