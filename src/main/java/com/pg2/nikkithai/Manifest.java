/*
 * Holds the app's C2D_MESSAGE permission name as a single string constant.
 */
package com.pg2.nikkithai;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pg2.nikkithai.permission.C2D_MESSAGE";
  }
}
