/**
 * An actor with a type; type 14 buildings are met, type 13 are passed over, and getCost prices
 * them by the unit rule.
 */
public final class Building extends Actor
{
  public int type;

  public Building(Track track, int radius, int weight, int type) {
    super(track, radius, weight);
    this.type = type;
  }

  /**
   * The cost of a's track meeting this building, found as for a unit.
   */
  public final int getCost(Unit a) {
    return Navigation.computeAttackCost(a, this);
  }
}
