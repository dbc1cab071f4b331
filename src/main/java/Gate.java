/**
 * The round gate's wall at the point of contact, met from inside the circle.
 */
public final class Gate extends Actor
{
  /**
   * Starts with an empty track and radius 0 until deploy fills them in.
   */
  public Gate() {
    super(new Track(), 0, 0);
  }

  /**
   * Keeps the radius and lays the track from the contact point along the circle's tangent there.
   */
  public final void deploy(Point centre, Point contact, int radius) {
    this.radius = radius;
    // The radius vector from centre to contact, turned a quarter, lies along the tangent, and
    // moveStartTo keeps that delta while placing it at the contact.
    contact.vectorTo(centre, track);
    track.rotate90();
    track.moveStartTo(contact);
  }
}
