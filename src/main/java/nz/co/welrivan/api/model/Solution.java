/*
 * Holds one entry of the find-solutions response, filled by Gson from the JSON. ApiClient's Gson
 * builder sets no naming policy, so each JSON key must equal a field name exactly, such as
 * platformSize.
 */
package nz.co.welrivan.api.model;

public class Solution {

    private int id;
    private String name;
    /**
     * Sizes, heights, capacity and weight are kept as strings, so any units stay exactly as the
     * server sent them.
     */
    private String platformSize;
    private String workingHeight;
    private String platformCapacity;
    private String overallWidth;
    private String weight;
    private String platformHeight;
    private String document;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatformSize() {
        return platformSize;
    }

    public void setPlatformSize(String platformSize) {
        this.platformSize = platformSize;
    }

    public String getWorkingHeight() {
        return workingHeight;
    }

    public void setWorkingHeight(String workingHeight) {
        this.workingHeight = workingHeight;
    }

    public String getPlatformCapacity() {
        return platformCapacity;
    }

    public void setPlatformCapacity(String platformCapacity) {
        this.platformCapacity = platformCapacity;
    }

    public String getOverallWidth() {
        return overallWidth;
    }

    public void setOverallWidth(String overallWidth) {
        this.overallWidth = overallWidth;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPlatformHeight() {
        return platformHeight;
    }

    public void setPlatformHeight(String platformHeight) {
        this.platformHeight = platformHeight;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
}
