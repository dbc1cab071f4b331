/**
 * A position in 8.8 fixed point, where 256 = 1.0. Where a flag is false the values are whole
 * units and are shifted left by 8, as Track.setStart does.
 */
public final class Point
{
  public int x;
  public int y;

  public Point(int x, int y, boolean fixedPoint) {
    setPosition(x, y, fixedPoint);
  }

  /**
   * Copies the coordinates, so later changes to point don't reach this one.
   */
  public Point(Point point) {
    copyFrom(point);
  }

  public final void copyFrom(Point point) {
    x = point.x;
    y = point.y;
  }

  public final void setPosition(int x, int y, boolean fixedPoint) {
    // Whole units shift left by 8, so 40 becomes 10240, while fixed-point values are taken as
    // given.
    this.x = fixedPoint ? x : x << 8;
    this.y = fixedPoint ? y : y << 8;
  }

  public final void shift(int dx, int dy, boolean fixedPoint) {
    // dx and dy are brought to 8.8 before adding, and the sum is stored with the flag true so it
    // isn't shifted a second time.
    setPosition(x + (fixedPoint ? dx : dx << 8), y + (fixedPoint ? dy : dy << 8), true);
  }

  /**
   * out becomes the track from other to this point, so b.vectorTo(a, out) points from a to b.
   */
  public final void vectorTo(Point other, Track out) {
    out.setEndpoints(other, this);
  }

  /**
   * The same track as vectorTo: its callers read only the delta.
   */
  public final void vectorFrom(Point other, Track out) {
    vectorTo(other, out);
  }
}
