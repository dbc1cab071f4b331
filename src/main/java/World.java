/**
 * The actors in play. In mode 3 gate 0 is tested, in mode 4 gates 0 and 1.
 */
public final class World
{
  public static Unit[] units = new Unit[0];
  public static Building[] buildings = new Building[0];
  public static int buildingCount;
  /**
   * With mode 0, findTarget meets no gate.
   */
  public static int mode;
}
