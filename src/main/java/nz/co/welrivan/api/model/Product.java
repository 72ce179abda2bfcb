/*
 * Holds one product as the api sends it: id and category as ints, and name, image, document,
 * brand, model and every measurement as text. Each getter returns its field unchanged. The
 * underscored names match the JSON keys by name, so renaming a field changes which key fills it. A
 * key missing from the response leaves its string null and its int zero.
 */
package nz.co.welrivan.api.model;

/**
 * Gson fills fields by name from the product responses; measurements stay strings as the server sends them.
 */
public class Product {

    private int id;
    private String name;
    private String image;
    private String document;
    private int category;
    private String brand;
    private String model;
    private String platform_height;
    private String working_height;
    private String platform_capacity;
    private String overall_width;
    private String overall_height;
    private String weight;
    private String platform_width;
    private String platform_length;
    private String up_over_height;
    private String horizontal_reach;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDocument() {
        return document;
    }

    public int getCategory() {
        return category;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform_height() {
        return platform_height;
    }

    public String getWorking_height() {
        return working_height;
    }

    public String getPlatform_capacity() {
        return platform_capacity;
    }

    public String getOverall_width() {
        return overall_width;
    }

    public String getOverall_height() {
        return overall_height;
    }

    public String getWeight() {
        return weight;
    }

    public String getPlatform_width() {
        return platform_width;
    }

    public String getPlatform_length() {
        return platform_length;
    }

    public String getUp_over_height() {
        return up_over_height;
    }

    public String getHorizontal_reach() {
        return horizontal_reach;
    }
}
