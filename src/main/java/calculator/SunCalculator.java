package calculator;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sun times of one place in one time zone, each as "HH:mm" local time for the date of the given
 * Calendar. Official, civil, nautical and astronomical times come from SunriseSunsetCalculator;
 * golden hour is when the sun stands 6 degrees above the horizon, and solar noon lies midway
 * between official sunrise and sunset.
 */
public class SunCalculator extends SunriseSunsetCalculator {
    private static final double GOLDEN_HOUR_DEGREES = 6;

    private final GeoLocation location;
    private final TimeZone timeZone;

    public SunCalculator(GeoLocation location, String timeZoneId) {
        this(location, TimeZone.getTimeZone(timeZoneId));
    }

    public SunCalculator(GeoLocation location, TimeZone timeZone) {
        super(location, timeZone);
        this.location = location;
        this.timeZone = timeZone;
    }

    public String getSunrise(Calendar date) {
        return getOfficialSunriseForDate(date);
    }

    public String getSunset(Calendar date) {
        return getOfficialSunsetForDate(date);
    }

    public String getCivilMorning(Calendar date) {
        return getCivilSunriseForDate(date);
    }

    public String getCivilEvening(Calendar date) {
        return getCivilSunsetForDate(date);
    }

    public String getNauticalMorning(Calendar date) {
        return getNauticalSunriseForDate(date);
    }

    public String getNauticalEvening(Calendar date) {
        return getNauticalSunsetForDate(date);
    }

    public String getAstronomicalMorning(Calendar date) {
        return getAstronomicalSunriseForDate(date);
    }

    public String getAstronomicalEvening(Calendar date) {
        return getAstronomicalSunsetForDate(date);
    }

    public String getGoldenHourMorning(Calendar date) {
        return format(getSunrise(latitude(), longitude(), timeZone, date, GOLDEN_HOUR_DEGREES).getTimeInMillis());
    }

    public String getGoldenHourEvening(Calendar date) {
        return format(getSunset(latitude(), longitude(), timeZone, date, GOLDEN_HOUR_DEGREES).getTimeInMillis());
    }

    public String getSolarNoon(Calendar date) {
        long sunrise = getOfficialSunriseCalendarForDate(date).getTimeInMillis();
        long sunset = getOfficialSunsetCalendarForDate(date).getTimeInMillis();
        return format(sunrise + (sunset - sunrise) / 2);
    }

    /** The moment the evening half of the day begins, which is solar noon itself. */
    public String getSolarNoonEvening(Calendar date) {
        return getSolarNoon(date);
    }

    private double latitude() {
        return location.getLatitude().doubleValue();
    }

    private double longitude() {
        return location.getLongitude().doubleValue();
    }

    private String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(timeZone);
        return format.format(millis);
    }
}
