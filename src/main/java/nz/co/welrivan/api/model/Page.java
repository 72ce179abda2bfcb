package nz.co.welrivan.api.model;

/**
 * A web page from the api: its title and its HTML content.
 */
public class Page {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
