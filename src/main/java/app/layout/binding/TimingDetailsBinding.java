/*
 * Holds direct references to the views of the activity_timing_details layout so callers can reach
 * each one without repeated lookups. The two inflate methods create the view tree and hand its
 * root to bind. bind resolves every required child by id in a fixed order, stops at the first one
 * that is absent and throws, and only otherwise builds an instance through the private
 * constructor. All fields are final and set once there, so a binding always points at the tree it
 * was built from.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalvaro.sunrise.sunset.cal.R;

public final class TimingDetailsBinding {

  /**
   * Root of the bound tree. getRoot returns it, and it is the same object as mainLayout because
   * bind casts the root rather than looking it up.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id adContaineView, not from an id matching the field name.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView astronomicalTwilight;

  @NonNull
  public final TextView astronomicalTwilightEvening;

  @NonNull
  public final TextView civilTwilight;

  @NonNull
  public final TextView civilTwilightEvening;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final LinearLayout eveningModule;

  @NonNull
  public final TextView goldenHour;

  @NonNull
  public final TextView goldenHourEvening;

  @NonNull
  public final TextView latlang;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final TextView location;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView nauticalTwilight;

  @NonNull
  public final TextView nauticalTwilightEvening;

  /**
   * nextClick and previousClick are plain ImageView references; no listeners are attached here, so
   * any click handling is set by the caller.
   */
  @NonNull
  public final ImageView nextClick;

  @NonNull
  public final ImageView previousClick;

  @NonNull
  public final TextView solarNoon;

  @NonNull
  public final TextView solarNoonEvening;

  @NonNull
  public final TextView sunrise;

  @NonNull
  public final TextView sunset;

  @NonNull
  public final TextView timezone;

  @NonNull
  public final LinearLayout timing;

  @NonNull
  public final LinearLayout timing2;

  @NonNull
  public final TextView txtAd2;

  /**
   * Private so that every instance comes from bind, which has already checked that none of the
   * views is null; it only stores the arguments.
   */
  private TimingDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView astronomicalTwilight,
      @NonNull TextView astronomicalTwilightEvening, @NonNull TextView civilTwilight,
      @NonNull TextView civilTwilightEvening, @NonNull TextView date,
      @NonNull LinearLayout dateLayout, @NonNull LinearLayout eveningModule,
      @NonNull TextView goldenHour, @NonNull TextView goldenHourEvening, @NonNull TextView latlang,
      @NonNull RelativeLayout layoutAd, @NonNull TextView location,
      @NonNull RelativeLayout mainLayout, @NonNull TextView nauticalTwilight,
      @NonNull TextView nauticalTwilightEvening, @NonNull ImageView nextClick,
      @NonNull ImageView previousClick, @NonNull TextView solarNoon,
      @NonNull TextView solarNoonEvening, @NonNull TextView sunrise, @NonNull TextView sunset,
      @NonNull TextView timezone, @NonNull LinearLayout timing, @NonNull LinearLayout timing2,
      @NonNull TextView txtAd2) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.astronomicalTwilight = astronomicalTwilight;
    this.astronomicalTwilightEvening = astronomicalTwilightEvening;
    this.civilTwilight = civilTwilight;
    this.civilTwilightEvening = civilTwilightEvening;
    this.date = date;
    this.dateLayout = dateLayout;
    this.eveningModule = eveningModule;
    this.goldenHour = goldenHour;
    this.goldenHourEvening = goldenHourEvening;
    this.latlang = latlang;
    this.layoutAd = layoutAd;
    this.location = location;
    this.mainLayout = mainLayout;
    this.nauticalTwilight = nauticalTwilight;
    this.nauticalTwilightEvening = nauticalTwilightEvening;
    this.nextClick = nextClick;
    this.previousClick = previousClick;
    this.solarNoon = solarNoon;
    this.solarNoonEvening = solarNoonEvening;
    this.sunrise = sunrise;
    this.sunset = sunset;
    this.timezone = timezone;
    this.timing = timing;
    this.timing2 = timing2;
    this.txtAd2 = txtAd2;
  }

  /**
   * Returns the view that bind received, which inflate has already added to the parent when
   * attachToParent was true.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root has no parent-derived layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static TimingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it. Attaching
    // is left false so that inflate returns the new root rather than the parent, and the root is
    // then added by hand when asked.
    View root = inflater.inflate(R.layout.activity_timing_details, parent, false);
    // Callers passing attachToParent true must also pass a non-null parent, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order written and reports only the first one missing; a layout lacking
   * both date and sunset, for example, fails on date.
   */
  @NonNull
  public static TimingDetailsBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break it names the view that was not found.
    int id;
    // Labeled block: each break skips the return and falls through to the throw below, which is
    // reached only when a view is missing.
    missingId: {
      id = R.id.adContaineView;
      // findChildViewById searches beneath the root, so a match must be a descendant. Its generic
      // result is assigned to the declared type, so a view of another class under this id fails
      // with ClassCastException here rather than giving null.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.astronomical_twilight;
      TextView astronomicalTwilight = ViewBindings.findChildViewById(rootView, id);
      if (astronomicalTwilight == null) {
        break missingId;
      }

      id = R.id.astronomical_twilight_evening;
      TextView astronomicalTwilightEvening = ViewBindings.findChildViewById(rootView, id);
      if (astronomicalTwilightEvening == null) {
        break missingId;
      }

      id = R.id.civil_twilight;
      TextView civilTwilight = ViewBindings.findChildViewById(rootView, id);
      if (civilTwilight == null) {
        break missingId;
      }

      id = R.id.civil_twilight_evening;
      TextView civilTwilightEvening = ViewBindings.findChildViewById(rootView, id);
      if (civilTwilightEvening == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.eveningmodule;
      LinearLayout eveningModule = ViewBindings.findChildViewById(rootView, id);
      if (eveningModule == null) {
        break missingId;
      }

      id = R.id.golden_hour;
      TextView goldenHour = ViewBindings.findChildViewById(rootView, id);
      if (goldenHour == null) {
        break missingId;
      }

      id = R.id.golden_hour_evening;
      TextView goldenHourEvening = ViewBindings.findChildViewById(rootView, id);
      if (goldenHourEvening == null) {
        break missingId;
      }

      id = R.id.latlang;
      TextView latlang = ViewBindings.findChildViewById(rootView, id);
      if (latlang == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // The root is this view itself, so it is cast instead of looked up and needs no null check;
      // if the root is not a RelativeLayout, the cast throws ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.nautical_twilight;
      TextView nauticalTwilight = ViewBindings.findChildViewById(rootView, id);
      if (nauticalTwilight == null) {
        break missingId;
      }

      id = R.id.nautical_twilight_evening;
      TextView nauticalTwilightEvening = ViewBindings.findChildViewById(rootView, id);
      if (nauticalTwilightEvening == null) {
        break missingId;
      }

      id = R.id.nextClick;
      ImageView nextClick = ViewBindings.findChildViewById(rootView, id);
      if (nextClick == null) {
        break missingId;
      }

      id = R.id.previousClick;
      ImageView previousClick = ViewBindings.findChildViewById(rootView, id);
      if (previousClick == null) {
        break missingId;
      }

      id = R.id.solar_noon;
      TextView solarNoon = ViewBindings.findChildViewById(rootView, id);
      if (solarNoon == null) {
        break missingId;
      }

      id = R.id.solar_noon_evening;
      TextView solarNoonEvening = ViewBindings.findChildViewById(rootView, id);
      if (solarNoonEvening == null) {
        break missingId;
      }

      id = R.id.sunrise;
      TextView sunrise = ViewBindings.findChildViewById(rootView, id);
      if (sunrise == null) {
        break missingId;
      }

      id = R.id.sunset;
      TextView sunset = ViewBindings.findChildViewById(rootView, id);
      if (sunset == null) {
        break missingId;
      }

      id = R.id.timezone;
      TextView timezone = ViewBindings.findChildViewById(rootView, id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.timing;
      LinearLayout timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }

      id = R.id.timing2;
      LinearLayout timing2 = ViewBindings.findChildViewById(rootView, id);
      if (timing2 == null) {
        break missingId;
      }

      id = R.id.txtAd2;
      TextView txtAd2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAd2 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument passed to the constructor is
      // non-null.
      return new TimingDetailsBinding((RelativeLayout) rootView, adContainer, astronomicalTwilight,
          astronomicalTwilightEvening, civilTwilight, civilTwilightEvening, date, dateLayout,
          eveningModule, goldenHour, goldenHourEvening, latlang, layoutAd, location, mainLayout,
          nauticalTwilight, nauticalTwilightEvening, nextClick, previousClick, solarNoon,
          solarNoonEvening, sunrise, sunset, timezone, timing, timing2, txtAd2);
    }
    // getResourceName gives the full package:type/entry name; a missing date_layout, for example,
    // yields a message ending in id/date_layout, which points straight at the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned partly filled; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
