package zalvaro.sunrise.sunset.cal.model;

/**
 * One saved place with the date its sunrise and sunset were computed for. Stored as JSON with Gson.
 */
public class MultipleTimeModel {
    private String city;
    private String date;
    private String sunrise;
    private String sunset;
    private double lat;
    private double lng;

    public MultipleTimeModel(String city, String date, String sunrise, String sunset, double lat, double lng) {
        this.city = city;
        this.date = date;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
