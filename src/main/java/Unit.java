/**
 * A moving actor with a collided flag; consumeMoves advances start and end by cost/256 of the
 * delta without changing the delta, so cost 128 on delta 512 moves 256.
 */
public final class Unit extends Actor
{
  public boolean collided;

  public Unit(Track track, int radius, int weight) {
    super(track, radius, weight);
  }

  /**
   * Moves the unit along its track to the fraction cost of its delta, with 256 the whole delta,
   * keeping the delta.
   */
  public final void consumeMoves(int cost) {
    // The product is formed in long before the shift.
    track.translate((int)(((long) track.deltaX * cost) >> 8), (int)(((long) track.deltaY * cost) >> 8));
  }

  public final void setCollided(boolean collided) {
    this.collided = collided;
  }
}
