package format;

import us.dustinj.timezonemap.TimeZone;
import us.dustinj.timezonemap.TimeZoneMap;

/**
 * Gives the IANA time zone id, such as "Asia/Tokyo", in force at a point, from the offline zone
 * map of the timezonemap package. Only a small region around the point is loaded.
 */
public class TimeZoneLookup {
    private static final double MARGIN = 0.1;

    public static String zoneIdAt(double latitude, double longitude) {
        TimeZoneMap map = TimeZoneMap.forRegion(Math.max(-90, latitude - MARGIN), Math.max(-180, longitude - MARGIN),
                Math.min(90, latitude + MARGIN), Math.min(180, longitude + MARGIN));
        TimeZone zone = map.getOverlappingTimeZone(latitude, longitude);
        return zone == null ? null : zone.getZoneId();
    }
}
