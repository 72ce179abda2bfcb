package nz.co.welrivan.api.model;

import java.util.ArrayList;

/**
 * A named group of products in a product-list response.
 */
public class Category {

    private String category;
    private ArrayList<Product> products;

    public String getCategory() {
        return category;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
