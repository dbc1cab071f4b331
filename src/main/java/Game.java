/**
 * Holds how many World.units entries are in play.
 */
public final class Game
{
  public static int unitCount;
}
