package nz.co.welrivan.utils;

/**
 * App-wide string constants.
 */
public class Constants {
    /**
     * Base URL for stored files such as product PDFs.
     */
    public static final String FILE_URL = "https://www.app-host.example/storage/";
    public static final String FILE_URL_2 = "https://www.app-host.example/";
    public static final String TAB_A = "0";
    public static final String TAB_B = "1";
    public static final String TAB_C = "2";
    public static final String TAB_D = "3";
    public static final String TAB_E = "4";
}
