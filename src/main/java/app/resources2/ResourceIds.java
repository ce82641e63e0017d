package app.resources2;

/**
 * Assigned in the static block, so it is not a compile-time constant and callers read the field at
 * run time.
 */
public final class ResourceIds {

  public static final int resourceId;

  static {
    resourceId = 0x7f090387;
  }
}
