package com.bridevia;

/** Permissions for the AndroidManifest file.
*/

public final class Manifest {
    /**
     * Permission name scoped to this app's package, for the C2D_MESSAGE manifest entry.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.bridevia.permission.C2D_MESSAGE";
        }
}
