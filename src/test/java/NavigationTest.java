/*
 * Checks Navigation's cost, search and bounce rules against units placed by hand in a 40 by 40
 * walled box. Navigation reads level and world state from static fields, so emptyLevel clears them
 * before each test and each test sets only what it needs. A cost is the fraction of the mover's
 * delta, with 256 the whole delta, at which contact begins, and MAX means no contact. The numbers
 * show contact beginning when the gap between zero-radius actors closes to 1536, six whole units.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class NavigationTest
{
  static final int MAX = Integer.MAX_VALUE;
  static final Actor[] NO_LATCHES = new Actor[0];

  /** A unit at whole units (x, y) with an 8.8 delta. */
  static Unit unit(int x, int y, int dx, int dy) {
    // Radius 0 keeps contact at the plain six-unit gap, and every such unit weighs 3840, which the
    // bounce numbers rely on.
    return new Unit(new Track(new Point(x, y, false), dx, dy), 0, 3840);
  }

  /** Four walls round (0, 0) to (40, 40), counter-clockwise so that they face the inside. */
  static Waypoint[] box() {
    // Listing the corners counter-clockwise turns each heading inward: wall 0 along y = 0 gets (0,
    // 256) and wall 1 at x = 40 gets (-256, 0).
    Point a = new Point(0, 0, false), b = new Point(40, 0, false), c = new Point(40, 40, false), d = new Point(0, 40, false);
    return new Waypoint[] { new Waypoint(a, b), new Waypoint(b, c), new Waypoint(c, d), new Waypoint(d, a) };
  }

  @Before
  public void emptyLevel() {
    Game.unitCount = 0;
    World.units = new Unit[0];
    World.buildings = new Building[0];
    World.buildingCount = 0;
    World.mode = 0;
    Level.waypoints = new Waypoint[0];
    Level.pathKind = 0;
    Level.latCount = 0;
  }

  @Test
  public void computeAttackCostIsTheFractionWhereContactBegins() {
    Unit a = unit(0, 0, 2560, 0);
    // The mover covers 10 units, and contact with the unit 11 units ahead begins 6 short, at 5
    // units, which is 128 of 256.
    assertEquals(128, Navigation.computeAttackCost(a, unit(11, 0, 0, 0)));
    assertEquals(MAX, Navigation.computeAttackCost(a, unit(-11, 0, 0, 0)));
    // At 17 units the gap is still 7 at the end of the delta, and on the diagonal the closest
    // approach to (10, 0) is about 7.07 units.
    assertEquals(MAX, Navigation.computeAttackCost(a, unit(17, 0, 0, 0)));
    Unit diagonal = unit(0, 0, 2560, 2560);
    assertEquals(MAX, Navigation.computeAttackCost(diagonal, unit(10, 0, 0, 0)));
  }

  @Test
  public void getMoveCostTestsTheRelativeMotionAndRestoresTheTrack() {
    Unit a = unit(0, 0, 1280, 0);
    Unit b = unit(14, 0, -1280, 0);
    assertEquals(512, Navigation.getMoveCost(a, b));
    // Both checks after the calls show getMoveCost leaves a's track as it found it, even when an
    // inactive b gives MAX.
    assertEquals(1280, a.track.deltaX);
    b.active = false;
    assertEquals(MAX, Navigation.getMoveCost(a, b));
    assertEquals(1280, a.track.endPoint.x);
  }

  @Test
  public void isNearOnlyWhenStrictlyCloserThan3072() {
    Unit a = unit(0, 0, 0, 0);
    // 3071 lies just inside 3072, twelve whole units; exactly 12 units, or about 12.73 at (9, 9),
    // is not near.
    assertTrue(Navigation.isNear(a, new Unit(new Track(new Point(3071, 0, true), 0, 0), 0, 0)));
    assertFalse(Navigation.isNear(a, unit(12, 0, 0, 0)));
    assertFalse(Navigation.isNear(a, unit(9, 9, 0, 0)));
  }

  @Test
  public void findBestWaypointReadsTheArrayItIsGiven() {
    Waypoint[] box = box();
    assertEquals(1, Navigation.findBestWaypoint(box, unit(30, 20, 2048, 0), 0, 3, 0, true));
    // Heading for the corner (40, 0), where walls 0 and 1 meet, the result is 1 << 8 rather than a
    // plain index.
    assertEquals(1 << 8, Navigation.findBestWaypoint(box, unit(38, 2, 1024, -1024), 0, 3, 0, true));
    // Outside the box and moving parallel to wall 3, the unit finds nothing.
    assertEquals(-1, Navigation.findBestWaypoint(box, unit(-5, 10, 0, -256), 0, 3, 0, true));
    Unit left = unit(10, 20, -2048, 0);
    assertEquals(3, Navigation.findBestWaypoint(box, left, 0, 3, 0, true));
    assertEquals(-1, Navigation.findBestWaypoint(box, left, 0, 3, 4, true));
  }

  @Test
  public void wallAndCornerCostsAreTheFractionWhere1536IsLeft() {
    Waypoint[] box = box();
    // From x = 30 over 10 units, contact comes 6 short of x = 40, at x = 34: 4 of 10 units is
    // 102.4, truncated to 102.
    assertEquals(102, Navigation.getWaypointCost(unit(30, 20, 2560, 0), box[1]));
    Unit a = unit(30, 0, 2560, 0);
    Track toCorner = new Track();
    a.track.startPoint.vectorTo(box[0].track.endPoint, toCorner);
    assertEquals(102, Navigation.getTrackCost(a, toCorner));
    Unit still = unit(38, 1, 0, 0);
    still.track.startPoint.vectorTo(box[0].track.endPoint, toCorner);
    // A unit already closer than 6 units to the corner, about 2.24 here, costs 0.
    assertEquals(0, Navigation.getTrackCost(still, toCorner));
  }

  @Test
  public void getCircleCostMeetsTheCircleOfRadiusLess1536() {
    Point centre = new Point(20, 20, false);
    // The circle less 6 units has radius 10; starting 8 out and moving 4, the unit reaches 10
    // halfway, so 128, and one already 11 out costs 0.
    assertEquals(128, Navigation.getCircleCost(unit(28, 20, 1024, 0), centre, 16 << 8));
    assertEquals(MAX, Navigation.getCircleCost(unit(20, 20, 1024, 0), centre, 16 << 8));
    assertEquals(0, Navigation.getCircleCost(unit(31, 20, 0, 0), centre, 16 << 8));
  }

  @Test
  public void applyMoveBounces() {
    Unit a = unit(0, 0, 256, 0);
    Unit b = unit(8, 0, 0, 0);
    Navigation.applyMove(a, b, 0);
    assertArrayEquals(new int[] { -14, 270 }, new int[] { a.track.deltaX, b.track.deltaX });
    a.track.setDelta(256, 0);
    b.track.setDelta(0, 0);
    b.weight = 1280;
    Navigation.applyMove(a, b, 0);
    // Weighted momentum is kept in both bounces: 3840 × (-14 + 270) and 3840 × 126 + 1280 × 390
    // both equal 3840 × 256.
    assertArrayEquals(new int[] { 126, 390 }, new int[] { a.track.deltaX, b.track.deltaX });

    a.track.setDelta(256, 256);
    Navigation.applyMove(a, box()[0], 1);
    assertArrayEquals(new int[] { 256, -256 }, new int[] { a.track.deltaX, a.track.deltaY });
    a.track.setDelta(256, 0);
    Navigation.applyMove(a, new Waypoint(new Point(0, 10, false), new Point(10, 0, false)), 5);
    // With 5 as the third argument against a diagonal wall, the delta comes back reversed rather
    // than mirrored to (0, -256).
    assertArrayEquals(new int[] { -256, 0 }, new int[] { a.track.deltaX, a.track.deltaY });
  }

  @Test
  public void findTargetTakesTheEarliestHit() {
    Unit a = unit(20, 20, 15 << 8, 0);
    Unit other = unit(32, 20, 0, 0);
    Building building = new Building(new Track(new Point(28, 20, false), 0, 0), 0, 3840, 14);
    Actor[] latches = { new Actor(new Track(new Point(30, 20, false), 0, 0), 0, 0), new Actor(new Track(new Point(31, 20, false), 0, 0), 0, 0) };
    World.units = new Unit[] { a, other };
    Game.unitCount = 2;
    World.buildings = new Building[] { building };
    World.buildingCount = 1;
    Level.latCount = 2;
    Level.waypoints = box();
    World.mode = 3;
    Level.gatePoints = new Point[] { new Point(20, 20, false) };
    Level.gateRadii = new int[] { 15 << 8 };

    // Along x from 20, contact comes at building 22, latch 24, unit 26, gate circle 29 (15 less 6)
    // and wall 34; each later step removes the earliest, so the next one wins.
    assertSame(building, Navigation.findTarget(a, 1, false, latches));
    assertEquals(22 << 8, a.track.startPoint.x, 4);
    building.type = 13;
    assertSame(latches[0], probe(a, latches));
    Level.latCount = 0;
    assertSame(other, probe(a, latches));
    other.dead = true;
    assertSame(Level.gate, probe(a, latches));
    World.mode = 0;
    assertSame(Level.waypoints[1], probe(a, latches));
    a.active = false;
    assertNull(probe(a, latches));
  }

  static Actor probe(Unit a, Actor[] latches) {
    // Every findTarget call moves a's start to its contact, so each probe puts it back first.
    a.track.setStart(20, 20, false);
    return Navigation.findTarget(a, 1, false, latches);
  }

  @Test
  public void findTargetMovesAndBounces() {
    Unit first = unit(0, 0, 0, 0);
    Unit a = unit(20, 20, 15 << 8, 0);
    Building building = new Building(new Track(new Point(28, 20, false), 256, 0), 0, 3840, 14);
    World.units = new Unit[] { first, a };
    Game.unitCount = 2;
    World.buildings = new Building[] { building };
    World.buildingCount = 1;

    assertSame(building, Navigation.findTarget(a, 1, true, NO_LATCHES));
    assertArrayEquals(new int[] { 28 << 8, 20 << 8, 0, 0 }, new int[] { building.track.startPoint.x, building.track.startPoint.y, building.track.deltaX, building.track.deltaY });
    assertFalse(building.active);
    assertFalse(a.collided);
    assertEquals(255, a.track.deltaX);

    // Mode 4: gate 1 is the upper cap, met by a unit moving up in it.
    World.mode = 4;
    Level.gatePoints = new Point[] { new Point(20, 20, false), new Point(20, 60, false) };
    Level.gateRadii = new int[] { 14 << 8, 15 << 8 };
    first.track.setStart(20, 60, false);
    first.track.setDelta(0, 15 << 8);
    assertSame(Level.gate, Navigation.findTarget(first, 1, true, NO_LATCHES));
    assertEquals(15 << 8, Level.gate.radius);
    // Gate 1's circle less 6 units has radius 9 round y = 60, so contact is near y = 69 and the
    // delta comes back reversed.
    assertEquals(69 << 8, first.track.startPoint.y, 16);
    assertEquals(-(15 << 8), first.track.deltaY);
    assertTrue(first.collided);
  }

  @Test
  public void findTargetAndMoveStopsAtAWallAndReflectsATenth() {
    Unit a = unit(30, 20, 512, 0);
    World.units = new Unit[] { a };
    Game.unitCount = 1;
    Level.waypoints = box();
    assertSame(Level.waypoints[1], Navigation.findTargetAndMove(a, 20, NO_LATCHES));
    // Reaching x = 34 from 30 takes two whole deltas of 2 units, and the delta left, -51, is a
    // tenth of 512 reversed and truncated.
    assertEquals(34 << 8, a.track.startPoint.x, 8);
    assertArrayEquals(new int[] { -51, 0 }, new int[] { a.track.deltaX, a.track.deltaY });
  }
}
