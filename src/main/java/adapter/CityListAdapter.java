package adapter;

import java.util.ArrayList;

import format.TimeZoneLookup;
import zalvaro.sunrise.sunset.cal.activity.AddNewLocation;
import zalvaro.sunrise.sunset.cal.model.City_Model;

/**
 * The city list of the change-location screen: a tap fills the screen's fields with the city's
 * coordinates and the time zone there.
 */
public class CityListAdapter extends CityAdapter {

    public CityListAdapter(AddNewLocation activity, ArrayList<City_Model> cities) {
        super(activity, cities, city -> activity.updateLocationViews(String.valueOf(city.getLat()),
                String.valueOf(city.getLng()), TimeZoneLookup.zoneIdAt(city.getLat(), city.getLng())));
    }

    public void setItems(ArrayList<City_Model> cities) {
        updateList(cities);
    }
}
