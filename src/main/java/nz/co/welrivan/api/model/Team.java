/*
 * Plain data holder for one staff member's name, designation, phone, mobile, email and image. It
 * is filled by field name from the team list and read only through getters.
 */
package nz.co.welrivan.api.model;

/**
 * A staff member in the team-list response.
 */
public class Team {

    private String name;
    private String designation;
    private String phone;
    private String mobile;
    private String email;
    private String image;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }
}
