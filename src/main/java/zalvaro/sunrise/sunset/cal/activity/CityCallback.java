/*
 * Callback interface through which a chosen City_Model is handed back to the code that asked for
 * it.
 */
package zalvaro.sunrise.sunset.cal.activity;

import zalvaro.sunrise.sunset.cal.model.City_Model;

public interface CityCallback {
    void onCitySelected(City_Model city);
}
