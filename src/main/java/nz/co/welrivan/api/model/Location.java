/*
 * Plain data holder for one branch's name, address and map_url, filled by field name from the
 * response and read only through getters.
 */
package nz.co.welrivan.api.model;

/**
 * A branch in the location-list response.
 */
public class Location {

    private String name;
    private String address;
    private String map_url;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMap_url() {
        return map_url;
    }
}
