package nz.co.welrivan.api.model;

import java.util.ArrayList;

/**
 * A branch with its staff in the team-list response.
 */
public class TeamLocation {

    private String location;
    private ArrayList<Team> members;

    public String getLocation() {
        return location;
    }

    public ArrayList<Team> getMembers() {
        return members;
    }
}
