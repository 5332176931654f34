package hp.ov.util;

/**
 * Prepares the process for a start by a native launcher, which passes its own path as argv[0].
 */
public class SetupExecNative
{
    /**
     * Records the application name and the launcher's path as the system properties
     * "app.name" and "app.launcher". argv is left as it is.
     */
    public static void setupExecutable(String appName, String[] argv)
    {
	System.setProperty("app.name", appName);
	// With no arguments or a null first one, app.launcher is not set here.
	if (argv.length > 0 && argv[0] != null)
	    System.setProperty("app.launcher", argv[0]);
    }
}
