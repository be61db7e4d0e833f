/*
 * Pairs an id with a city name, treats two instances as equal only when both values match, and
 * prints as the city name alone through toString.
 */
package www.paymonk.com.whitelabelaeps.model;

import java.util.Objects;

public class CircleDataModel {

    public String id;
    public String cityName;

    public CircleDataModel(String id, String cityName) {
        this.id = id;
        this.cityName = cityName;
    }


    @Override
    public boolean equals(Object obj) {
        // Calls equals on the other object's cityName, so that value must be non-null; ids go
        // through Objects.equals, which treats two null ids as equal.
        if (obj instanceof CircleDataModel)
            return ((CircleDataModel) obj).getCityName().equals(cityName) && Objects.equals(((CircleDataModel) obj).getId(), id);
        return false;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns only the city name, so two entries with the same name and different ids print the
     * same.
     */
    @Override
    public String toString() {
        return cityName;
    }

}
