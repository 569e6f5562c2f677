/*
 * Immutable value holder for one permission's outcome: its name, whether it was granted, and
 * whether a rationale should be shown. Equality, hashing and the string form are all built from
 * these same three fields.
 */
package com.tbruyelle.rxpermissions;

/**
 * Holder class for Permission.
 */
public class Permission {

  public final String name;
  public final boolean granted;
  public final boolean shouldShowRequestPermissionRationale;

  public Permission(String name,
                    boolean granted,
                    boolean shouldShowRequestPermissionRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
  }

  /**
   * Two instances are equal only when the name and both flags match. The exact class comparison
   * means an instance of a subclass never equals a plain Permission.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Permission that = (Permission) o;

    if (granted != that.granted) return false;
    if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) return false;
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    // Each flag folds in as 1 or 0 with the multiplier 31. For example, granted with no rationale
    // gives 31*(31*h+1)+0 = 961h+31, where h is the name hash, so instances that are equal share a
    // hash.
    int result = name.hashCode();
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Permission{" +
            "name='" + name + '\'' +
            ", granted=" + granted +
            ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
            '}';
  }
}
