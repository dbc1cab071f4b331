/**
 * Holds a directed segment in 8.8 fixed point, where 256 is 1.0, as start and end points plus a
 * cached delta and length. Mutators that change the delta keep end = start + delta and recompute
 * length. rotate90, negate, moveStartTo, setStart and translate leave length as it was, since they
 * do not change the delta's size. copyFrom, setEndpoints, setDelta and offsetDelta do nothing when
 * a point is null; copyFrom and setEndpoints then return false.
 */
public final class Track
{
  public Point startPoint;
  public Point endPoint;
  public int deltaX;
  public int deltaY;
  public int length;

  /**
   * Shares the given Point objects rather than making new ones; with either one null, delta and
   * length stay 0.
   */
  public Track(Point start, Point destination) {
    startPoint = start;
    endPoint = destination;
    if (start != null && destination != null) {
    	updateDelta();
    }
    length = computeLength();
  }

  /**
   * Builds new Point objects from the source's points, so the copy moves independently of the
   * source.
   */
  public Track(Track track) {
    startPoint = new Point(track.startPoint);
    endPoint = new Point(track.endPoint);
    updateDelta();
    length = computeLength();
  }

  public Track() {
    startPoint = new Point(0, 0, true);
    endPoint = new Point(0, 0, true);
  }

  public Track(Point start, int deltaX, int deltaY) {
    startPoint = start;
    this.deltaX = deltaX;
    this.deltaY = deltaY;
    endPoint = new Point(this.startPoint);
    endPoint.shift(deltaX, deltaY, true);
    length = computeLength();
  }

  /**
   * Overwrites values in place without replacing the points. Returns false only when this track's
   * own points are null, which Navigation answers by allocating a new Track.
   */
  public final boolean copyFrom(Track track) {
    if (startPoint != null && endPoint != null) {
      startPoint.x = track.startPoint.x;
      startPoint.y = track.startPoint.y;

      endPoint.x = track.endPoint.x;
      endPoint.y = track.endPoint.y;

      deltaX = track.deltaX;
      deltaY = track.deltaY;

      length = track.length;
      return true;
    } else {
      return false;
    }
  }

  public final boolean setEndpoints(Point start, Point end) {
    if (startPoint != null && endPoint != null) {
      startPoint.x = start.x;
      startPoint.y = start.y;

      endPoint.x = end.x;
      endPoint.y = end.y;

      deltaX = end.x - start.x;
      deltaY = end.y - start.y;

      length = computeLength();
      return true;
    } else {
      return false;
    }
  }

  public final void setDelta(int deltaX, int deltaY) {
    if (startPoint == null || endPoint == null) {
      return;
    }
    this.deltaX = deltaX;
    this.deltaY = deltaY;

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);

    length = computeLength();
  }

  public final void offsetDelta(int dX, int dY) {
    if (startPoint == null || endPoint == null) {
      return;
    }
    deltaX += dX;
    deltaY += dY;

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);

    length = computeLength();
  }

  public final void normalize() {
    // A zero or already-unit length is left alone. Example: delta (768, 1024) with length 1280
    // becomes (153, 204) after truncation, yet length is set to exactly 256.
    if (length == 0 || length == 256) {
      return;
    }
    deltaX = (int)((((long) deltaX << 16) / length) >> 8);
    deltaY = (int)((((long) deltaY << 16) / length) >> 8);

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);

    length = 256;
  }

  public final void rotate90() {
    int oldDeltaX = deltaX;
    deltaX = (-deltaY);
    deltaY = oldDeltaX;
    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);
  }

  /**
   * Products drop 8 bits to stay in 8.8: (256, 0) with (512, 0) gives 512.
   */
  public final int dot(Track track) {
    int product = (int)(((long) deltaX * track.deltaX) >> 8);
    product += (int)(((long) deltaY * track.deltaY) >> 8);
    return product;
  }

  public final int computeLength() {
    int magnitude;
    // Axis-aligned deltas give an exact length without the square root.
    if (deltaX == 0) {
      if (deltaY < 0) {
        magnitude = -deltaY;
      } else {
        magnitude = deltaY;
      }
      return magnitude;
    }
    if (deltaY == 0) {
      if (deltaX < 0) {
        magnitude = -deltaX;
      } else {
        magnitude = deltaX;
      }
      return magnitude;
    }
    // Squaring drops 8 bits and the shift before Geometry.sqrt restores them; delta (768, 1024)
    // sums to 6400 and gives 1280.
    int squares = (int)(((long) deltaX * deltaX) >> 8);
    squares = squares + (int)(((long) deltaY * deltaY) >> 8);
    return Geometry.sqrt((long) squares << 8);
  }

  private void updateDelta() {
    deltaX = (endPoint.x - startPoint.x);
    deltaY = (endPoint.y - startPoint.y);
  }

  /**
   * With useFixedPoint the factor is 8.8, so a normalized track scaled by 1024 ends up 1024 long;
   * otherwise the deltas are multiplied by the integer factor. The delta is then read back from
   * the end point.
   */
  public final void scaleTo(int factor, boolean useFixedPoint) {
    if (useFixedPoint) {
      endPoint.setPosition(startPoint.x + (int)(((long) deltaX * factor) >> 8), startPoint.y + (int)(((long) deltaY * factor) >> 8), true);
    }
    else
    {
      endPoint.x = (startPoint.x + deltaX * factor);
      endPoint.y = (startPoint.y + deltaY * factor);
    }
    deltaX = (this.endPoint.x - this.startPoint.x);
    deltaY = (this.endPoint.y - this.startPoint.y);
    length = computeLength();
  }

  public final void add(Track track) {
    deltaX += track.deltaX;
    deltaY += track.deltaY;

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);

    length = computeLength();
  }

  public final void subtract(Track track) {
    deltaX -= track.deltaX;
    deltaY -= track.deltaY;

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);
    length = computeLength();
  }

  public final void moveStartTo(Point start) {
    startPoint.x = start.x;
    startPoint.y = start.y;

    endPoint.x = start.x;
    endPoint.x += deltaX;

    endPoint.y = start.y;
    endPoint.y += deltaY;
  }

  public final void setStart(int x, int y, boolean fixedPoint) {
    int fixedX = x;
    int fixedY = y;
    // Whole coordinates are shifted into 8.8, so (3, 4) becomes (768, 1024); the delta is kept.
    if (!fixedPoint) {
      fixedX = x << 8;
      fixedY = y << 8;
    }
    startPoint.x = fixedX;
    startPoint.y = fixedY;

    endPoint.x = fixedX;
    endPoint.x += deltaX;

    endPoint.y = fixedY;
    endPoint.y += deltaY;
  }

  public final void translate(int dx, int dy) {
    startPoint.x += dx;
    endPoint.x += dx;

    startPoint.y += dy;
    endPoint.y += dy;
  }

  public final void negate() {
    deltaX = (-deltaX);
    deltaY = (-deltaY);

    endPoint.x = (startPoint.x + deltaX);
    endPoint.y = (startPoint.y + deltaY);
  }
}
