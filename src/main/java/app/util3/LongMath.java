package app.util3;

abstract class LongMath extends StatEventIds {
  /** Returns the sign of {@code x}. */
  public static int signOf(long x) {
    // Long.signum gives -1, 0 or 1; for example, signOf(-42L) is -1.
    return Long.signum(x);
  }
}
