// Stand-in for the game engine shell's update properties (the shell is not part of this project):
// answers the Java system property of the given name, null when unset.
package layaair.autoupdateversion;

public class AutoUpdateAPK {
    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}
