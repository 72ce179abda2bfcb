package nz.co.welrivan.api.model;

/**
 * Equipment
 * Class to show the list for equipments
 */
public class Equipment {

    /**
     * Equipment constructor
     * To add all the passed values to data type.
     */
    public Equipment(final String id, final int titleResourceId, final int imageResourceId) {
        // Title and image are Android resource ids, not text or URLs.
        this.id = id;
        this.titleResourceId = titleResourceId;
        this.imageResourceId = imageResourceId;
    }

    // ID for the equipment
    String id;
    // Icon for the equipment
    int imageResourceId;
    // Title for the equipment
    int titleResourceId;


    // Get the id for the equipment
    public String getId() {
        return id;
    }

    // Get the icon for the equipment
    public int getImageResourceId() {
        return imageResourceId;
    }

    // Get the title for the equipment
    public int getTitleResourceId() {
        return titleResourceId;
    }
}
