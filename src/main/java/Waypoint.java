/**
 * A wall segment. Its heading is the unit normal on the side that rotate90 turns the track to, the
 * side units come from, so the walls of a closed group run so that each turns toward the inside.
 */
public final class Waypoint extends Actor
{
  public Track heading;

  public Waypoint(Point start, Point end) {
    super(new Track(start, end), 0, 0);
    // The heading is a copy with its own start point, so turning and normalizing it leaves the
    // wall's track alone; the wall (0,0)→(40,0) gets (0, 256).
    heading = new Track(track);
    heading.rotate90();
    heading.normalize();
  }
}
