/*
 * Checks that a track's endPoint stays at startPoint plus delta, and that its length follows the
 * delta, through each way of making, reshaping, scaling and moving one. assertTrack compares
 * start, end, delta and length in one array, so a failure shows all of them together.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TrackTest
{
  static void assertTrack(Track t, int x, int y, int dx, int dy, int length) {
    assertArrayEquals(new int[] { x, y, x + dx, y + dy, dx, dy, length },
        new int[] { t.startPoint.x, t.startPoint.y, t.endPoint.x, t.endPoint.y, t.deltaX, t.deltaY, t.length });
  }

  @Test
  public void makingAndReshapingKeepEndAtStartPlusDelta() {
    Point start = new Point(1, 2, false);
    Track t = new Track(start, new Point(4, 6, false));
    // (1, 2) to (4, 6) in whole units is the delta (768, 1024), with length 1280.
    assertTrack(t, 256, 512, 768, 1024, 1280);
    assertSame(start, t.startPoint);
    Track copy = new Track(t);
    // The constructor keeps the given start point, while the copy constructor gives the copy its
    // own.
    assertNotSame(start, copy.startPoint);
    assertTrack(copy, 256, 512, 768, 1024, 1280);
    assertTrack(new Track(new Point(0, 0, true), 0, -300), 0, 0, 0, -300, 300);
    assertEquals(0, new Track(null, start).length);

    Track other = new Track();
    assertTrue(other.copyFrom(t));
    assertTrack(other, 256, 512, 768, 1024, 1280);
    other.setEndpoints(new Point(0, 0, true), new Point(-768, 1024, true));
    assertTrack(other, 0, 0, -768, 1024, 1280);
    other.setDelta(300, 0);
    assertTrack(other, 0, 0, 300, 0, 300);
    other.offsetDelta(468, 1024);
    assertTrack(other, 0, 0, 768, 1024, 1280);

    Track broken = new Track(null, null);
    // With null points, copyFrom and setEndpoints return false, and setDelta leaves the delta at
    // 0.
    assertFalse(broken.copyFrom(t));
    assertFalse(broken.setEndpoints(start, start));
    broken.setDelta(5, 5);
    assertEquals(0, broken.deltaX);
  }

  @Test
  public void vectorArithmetic() {
    Track t = new Track(new Point(0, 0, true), 768, 1024);
    Track unit = new Track(t);
    unit.normalize();
    // 768 × 256 / 1280 = 153.6 and 1024 × 256 / 1280 = 204.8, and both are truncated.
    assertTrack(unit, 0, 0, 153, 204, 256);
    // dot shifts the 8.8 product back by 8: 1638400 >> 8 = 6400.
    assertEquals(6400, t.dot(t));
    unit.rotate90();
    assertTrack(unit, 0, 0, -204, 153, 256);
    assertEquals(0, t.dot(unit));

    // With true, 128 is the 8.8 factor 0.5; with false, 2 is a whole factor.
    t.scaleTo(128, true);
    assertTrack(t, 0, 0, 384, 512, 640);
    t.scaleTo(2, false);
    assertTrack(t, 0, 0, 768, 1024, 1280);
    t.add(new Track(new Point(0, 0, true), 256, 0));
    // √(1024² + 1024²) ≈ 1448.15, floored to 1448.
    assertTrack(t, 0, 0, 1024, 1024, 1448);
    t.subtract(new Track(new Point(0, 0, true), 1024, 0));
    assertTrack(t, 0, 0, 0, 1024, 1024);
    t.negate();
    assertTrack(t, 0, 0, 0, -1024, 1024);
  }

  @Test
  public void movingKeepsTheDelta() {
    Track t = new Track(new Point(0, 0, true), 768, 1024);
    t.moveStartTo(new Point(100, 200, true));
    assertTrack(t, 100, 200, 768, 1024, 1280);
    t.setStart(2, 3, false);
    assertTrack(t, 512, 768, 768, 1024, 1280);
    t.setStart(5, 6, true);
    assertTrack(t, 5, 6, 768, 1024, 1280);
    t.translate(-5, 10);
    assertTrack(t, 0, 16, 768, 1024, 1280);
  }
}
