/*
 * Holds the fully qualified name of this package's custom permission.
 */
package co.ixnobex.news;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "co.meesevaa.rallyforrivers.permission.C2D_MESSAGE";
  }

}
