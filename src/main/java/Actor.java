/**
 * Anything a track can meet: units, buildings, latches, walls and the gate. A new actor is active.
 */
public class Actor
{
  public Track track;
  public int radius;
  /**
   * Weights the momentum that Navigation.applyMove shares out between two actors.
   */
  public int weight;
  /**
   * Navigation passes over an inactive or dead target, and an inactive mover finds nothing.
   */
  public boolean active = true;
  public boolean dead;

  public Actor(Track track, int radius, int weight) {
    this.track = track;
    this.radius = radius;
    this.weight = weight;
  }
}
