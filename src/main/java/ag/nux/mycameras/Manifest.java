package ag.nux.mycameras;

/**
 * Wrapper class for the contents of the AndroidManifest.xml file.
 *
 */
public final class Manifest {
    /**
     * Holds the app's C2D_MESSAGE permission name, scoped to the app package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "ag.nux.mycameras.permission.C2D_MESSAGE";
    }

}
