/*
 * Mutable bean for one day's sun data at a place: a city name, day-of-month and day-of-week
 * labels, several time strings, and a latitude and longitude. There is only the implicit
 * no-argument constructor, so every value is filled through setters. Unset strings stay null and
 * unset coordinates stay 0.0.
 */
package zalvaro.sunrise.sunset.cal.model;

public class SunriseModel {

    public String getCityname() {
        return cityname;
    }

    public String getDayofmonth() {
        return dayofmonth;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getRisea() {
        return risea;
    }

    public String getSeta() {
        return seta;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSurise() {
        return surise;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setDayofmonth(String dayofmonth) {
        this.dayofmonth = dayofmonth;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRisea(String risea) {
        this.risea = risea;
    }

    public void setSeta(String seta) {
        this.seta = seta;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setSurise(String surise) {
        this.surise = surise;
    }

    /**
     * These fields are package-private, so code in this package can use them without the getters.
     */
    String cityname;
    String dayofmonth;
    String dayofweek;
    String risea;
    String seta;
    String sunset;
    String surise;
    double lat;
    double lon;
}
