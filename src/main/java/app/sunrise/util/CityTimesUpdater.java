/*
 * Recomputes the sunrise and sunset strings for every saved place in the "cityPrefs" list and
 * writes the list back. One Calendar instant and the device's default time zone are used for every
 * place. Each time is reformatted from 24-hour to 12-hour text before it is stored.
 */
package app.sunrise.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import calculator.GeoLocation;
import calculator.SunCalculator;
import zalvaro.sunrise.sunset.cal.model.MultipleTimeModel;

public class CityTimesUpdater
{
    public static void updateSunTimes(Context context)
    {
        List<MultipleTimeModel> cityModelList = SunriseStore.getMultipleTimes(context);
        // One Calendar is shared by the loop, so every place is computed for the same day and
        // instant.
        Calendar calendar = Calendar.getInstance();

        for (MultipleTimeModel city : cityModelList)
        {
             double lat = city.getLat();
            double lon = city.getLng();

            GeoLocation location = new GeoLocation(lat, lon);
            // The calculator gets the device zone, not the place's own zone, so the stored times
            // are device-local clock times.
            SunCalculator calculator = new SunCalculator(location, TimeZone.getDefault());

            String sunriseTime = calculator.getSunrise(calendar);
            String sunsetTime = calculator.getSunset(calendar);

            String formattedSunriseTime = formatTime(sunriseTime);
            String formattedSunsetTime = formatTime(sunsetTime);

            city.setSunrise(formattedSunriseTime);
            city.setSunset(formattedSunsetTime);
            city.setDate(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendar.getTime()));

        }
        // Writes the whole list back, replacing what was stored; an empty stored list is saved
        // again as an empty list.
        SunriseStore.saveCityTimes(context, cityModelList);

    }

    /**
     * Expects "HH:mm" input: "18:05" gives "06:05 PM" in an English locale. Unparseable or null
     * input is returned unchanged.
     */
    private static String formatTime(String timeString)
    {
        try
        {
            // Parse the time string to a Date object
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date date = parser.parse(timeString);

            // Format the Date object to 12-hour time format
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            return formatter.format(date);
        } catch (Exception e)
        {
            e.printStackTrace();
            return timeString; // Return original time string in case of error
        }
    }
}
