// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): the answer for one permission (or for several at once).
package com.tbruyelle.rxpermissions2;

/**
 * Unlike RxPermissions, equals and hashCode are not overridden, so answers compare by identity.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when refused but Android would still show the request again (no "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
