/*
 * Exposes one permission name, scoped to this package, as a string constant.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.DRAVIREN.user.collectsensorsdata_bgsegev.permission.C2D_MESSAGE";
    }
}
