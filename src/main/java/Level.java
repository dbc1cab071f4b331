/**
 * The loaded level as Navigation reads it: walls in groups of four, the latch count and the round
 * gates.
 */
public final class Level
{
  public static Waypoint[] waypoints = new Waypoint[0];
  public static int pathKind;
  /**
   * How many entries of the latch array findTarget reads; with 0, none are met.
   */
  public static int latCount;
  public static Point[] gatePoints = new Point[0];
  public static int[] gateRadii = new int[0];
  /**
   * One shared Gate returned when a round gate is met, with its radius set to that gate's.
   */
  public static Gate gate = new Gate();
}
