/*
 * Mutable holder pairing a city-and-country label with a latitude and longitude. The constructor
 * sets all three and setters can change them later. No range checks are made, so any double is
 * kept as given.
 */
package zalvaro.sunrise.sunset.cal.model;

public class City_Model {
    private String city_country;
    private double lat;
    private double lng;

    public City_Model(String city_country, double lat, double lng) {
        this.city_country = city_country;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity_country() {
        return city_country;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setCity_country(String city_country) {
        this.city_country = city_country;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
