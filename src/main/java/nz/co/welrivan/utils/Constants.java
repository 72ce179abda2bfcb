/*
 * Shared constants: base URLs for the site and its file storage, plus string keys "0" to "4"
 * identifying the five main tabs.
 */
package nz.co.welrivan.utils;

public class Constants {
    public static final String FILE_URL = "https://www.app-host.example/storage/";
    public static final String SITE_URL = "https://www.app-host.example/";
    public static final String TAB_HOME = "0";
    public static final String TAB_FIND_SOLUTION = "1";
    public static final String TAB_EQUIPMENT = "2";
    public static final String TAB_CONTACT = "3";
    public static final String TAB_MENU = "4";
}
