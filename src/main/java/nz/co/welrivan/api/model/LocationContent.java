/*
 * Wraps the branch list found under the payload's locations key; nothing else is read from it.
 */
package nz.co.welrivan.api.model;

import java.util.ArrayList;

/**
 * The location-list payload.
 */
public class LocationContent {

    private ArrayList<Location> locations;

    public ArrayList<Location> getLocations() {
        return locations;
    }
}
