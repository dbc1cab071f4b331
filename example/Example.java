/**
 * Sets up a level of four walls with two units, moves one at the other, then moves a unit inside a
 * round gate. Run after the build: java -cp target/classes example/Example.java
 */
public final class Example
{
  public static void main(String[] args) {
    // The walls run counter-clockwise, so each one's heading turns toward the inside of the box.
    Point a = new Point(0, 0, false), b = new Point(40, 0, false);
    Point c = new Point(40, 40, false), d = new Point(0, 40, false);
    // Navigation reads the walls from this static array, so assigning it replaces the whole level.
    Level.waypoints = new Waypoint[] { new Waypoint(a, b), new Waypoint(b, c), new Waypoint(c, d), new Waypoint(d, a) };

    // Radius 512 is two whole units, and the delta 512 moves the unit two units right per whole
    // move.
    Unit mover = new Unit(new Track(new Point(10, 20, false), 512, 0), 512, 3840);
    Unit target = new Unit(new Track(new Point(30, 20, false), 0, 0), 512, 3840);
    // unitCount is set to the array's length each time the array is replaced.
    World.units = new Unit[] { mover, target };
    Game.unitCount = 2;
    move("mover", mover);
    // The target moves second, from whatever state the mover's call left it in.
    move("target", target);

    Unit inside = new Unit(new Track(new Point(20, 20, false), 1024, 0), 512, 3840);
    World.units = new Unit[] { inside };
    Game.unitCount = 1;
    World.mode = 3;
    Level.gatePoints = new Point[] { new Point(20, 20, false) };
    // The radius is 8.8 like the gate point, and the unit starts at the gate's centre.
    Level.gateRadii = new int[] { 16 << 8 };
    move("gate unit", inside);
  }

  static void move(String name, Unit unit) {
    Actor met = Navigation.findTargetAndMove(unit, 20, new Actor[0]);
    // No buildings or latches are set here, so any hit that is not a unit or a wall is labelled
    // gate.
    String kind = met == null ? "nothing" : met instanceof Unit ? "unit" : met instanceof Waypoint ? "wall" : "gate";
    Track t = unit.track;
    // The values print as raw 8.8, so 10 whole units shows as 2560.
    System.out.println(name + " met " + kind + "; start (" + t.startPoint.x + ", " + t.startPoint.y + "), delta (" + t.deltaX + ", " + t.deltaY + ")");
  }
}
