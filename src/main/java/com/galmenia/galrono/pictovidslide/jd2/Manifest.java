/*
 * Holds the fully qualified name of the app's own C2D_MESSAGE permission as a constant.
 */
package com.galmenia.galrono.pictovidslide.jd2;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.galmenia.galrono.pictovidslide.jd2.permission.C2D_MESSAGE";
  }
}
