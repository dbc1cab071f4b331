/**
 * Integer geometry helpers: sqrt corrects the double estimate by stepping until root² ≤ n < (root
 * + 1)², and distance reuses one static scratch track, overwriting it on every call.
 */
public final class Geometry
{
  private static final Track scratchTrack = new Track();

  /**
   * The integer (floor) square root, 0 for no positive input. 1638400 gives 1280.
   */
  public static int sqrt(long n) {
    if (n <= 0) {
      return 0;
    }
    long root = (long) Math.sqrt(n);
    while (root * root > n) {
      root--;
    }
    while ((root + 1) * (root + 1) <= n) {
      root++;
    }
    return (int) root;
  }

  /**
   * The 8.8 distance by the same rule as Track.computeLength: (768, 1024) apart gives 1280.
   */
  public static int distance(Point a, Point b) {
    scratchTrack.setEndpoints(a, b);
    return scratchTrack.length;
  }
}
