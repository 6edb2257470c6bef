/** Opaque report flag (stays zero) and the URL of the work database that lists all entries. */
class Settings {
    static int flag = 0;
    static String listingDbUrl;
}
