package calculator;

import com.luckycatlabs.sunrisesunset.dto.Location;

/**
 * A place in degrees, as the sun calculator takes it.
 */
public class GeoLocation extends Location {

    public GeoLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public GeoLocation(String latitude, String longitude) {
        super(latitude, longitude);
    }
}
