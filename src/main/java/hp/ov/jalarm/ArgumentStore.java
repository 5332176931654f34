/*
 * Keeps launch settings in static fields that the constructor overwrites, so the static getters
 * anywhere return the values from the most recent construction. Before any construction the
 * strings are null, isApplet() is false and the offset is 0.
 */
package hp.ov.jalarm;

class ArgumentStore
{
    public ArgumentStore(String hostname, String session_id,
                         String user, String bitmapPath, boolean isApplet,
                         int tzOffset)
    {
        this.hostname = hostname;
        this.session_id = session_id;
        this.username = user;
        this.bitmappath = bitmapPath;
        this.isapplet = isApplet;
        this.tzoffset = tzOffset;
    }

    public static String getHostName()
    {
        return hostname;
    }

    public static String getUserName()
    {
        return username;
    }

    public static String getSessionID()
    {
        return session_id;
    }

    public static String getBitmapPath()
    {
        return bitmappath;
    }

    public static boolean isApplet()
    {
        return isapplet;
    }

    public static int getTZoffset()
    {
        return tzoffset;
    }

    // Timezone offset given as hhmm, returned in milliseconds.
    public static int getTZmillis()
    {
        // Hours and minutes are split by integer division: 530 gives 5*3600 + 30*60 = 19800
        // seconds, and -130 gives -3600 - 1800 = -5400 seconds.
        int seconds = (3600*(tzoffset/100)+60*(tzoffset%100));
        return 1000*seconds; // Convert from seconds to milliseconds.
    }

    static String hostname = null;
    static String session_id = null;
    // State Variables
    static String username = null;
    static String bitmappath = null;
    static boolean isapplet;
    static int tzoffset;

}
