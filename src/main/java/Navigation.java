/**
 * Finds what a moving unit's track runs into first and makes the unit respond to it. Most costs
 * are 8.8 fixed-point fractions of the unit's track: 256 is the whole track and Integer.MAX_VALUE
 * means no hit. findTarget gathers these costs from computeAttackCost, getCircleCost and the
 * waypoint methods, keeps the cheapest, and steps the track forward between passes. On a hit it
 * calls applyMove. The static scratch tracks and tempPoint are shared across methods, so a method
 * that calls another must be finished with any scratch value that the callee writes.
 */
public final class Navigation
{
  public static int noValue = -1;
  /**
   * Shared scratch tracks; callers overwrite them, and swap in a new Track only when copyFrom
   * reports null points.
   */
  public static Track scratchTrackA = new Track();
  public static Track scratchTrackB = new Track();
  public static Track scratchTrackC = new Track();
  public static Point tempPoint = new Point(0, 0, true);

  /**
   * Returns the 8.8 fraction of a's track at which it first comes within 1536 plus b's radius of
   * b's start point, or Integer.MAX_VALUE when that never happens within the track. It reads
   * a.track and overwrites scratchTrackA and scratchTrackB.
   */
  public static int computeAttackCost(Unit a, Actor b)
  {
    int spanX;
    int spanY;
    if (a.track.deltaX < 0) {
      spanX = -a.track.deltaX;
    } else {
      spanX = a.track.deltaX;
    }
    if (a.track.deltaY < 0) {
      spanY = -a.track.deltaY;
    } else {
      spanY = a.track.deltaY;
    }

    int reach = 1536 + b.radius;
    if ((a.track.startPoint.x < b.track.startPoint.x - reach - spanX) ||
      (a.track.startPoint.x > b.track.startPoint.x + reach + spanX) ||
      (a.track.startPoint.y < b.track.startPoint.y - reach - spanY) ||
      (a.track.startPoint.y > b.track.startPoint.y + reach + spanY)) {
      return Integer.MAX_VALUE;
    }

    int distance = Geometry.distance(a.track.startPoint, b.track.startPoint);
    // Even heading straight at b, a closes at most its track length, so a larger gap rules out
    // contact.
    if (distance - reach > a.track.length) {
      return Integer.MAX_VALUE;
    }

    if (!scratchTrackA.copyFrom(a.track)) {
      scratchTrackA = new Track(a.track);
    }
    scratchTrackA.normalize();
    b.track.startPoint.vectorTo(a.track.startPoint, scratchTrackB);

    int projection = scratchTrackA.dot(scratchTrackB);
    // Only a positive projection on the normalized direction can lead to contact.
    if (projection <= 0) {
      return Integer.MAX_VALUE;
    }

    // squared distance of the other actor from the movement line
    int perpendicularSquared = (int)(((long) scratchTrackB.length * scratchTrackB.length) >> 8);
    perpendicularSquared -= (int)(((long) projection * projection) >> 8);

    // Both squares drop 8 bits, so they compare on one scale. Example: reach 2048 gives 16384; a
    // perpendicular offset of 1024 leaves 4096, which is smaller, so the half-chord squared is
    // 12288.
    int reachSquared = (int)(((long) reach * reach) >> 8);
    if (perpendicularSquared >= reachSquared) {
      return Integer.MAX_VALUE;
    }

    // reach squared minus the perpendicular squared is the squared half-chord. Subtracting its
    // root from the projection gives how far along the track contact begins.
    int halfChordSquared = reachSquared - perpendicularSquared;
    if (halfChordSquared < 0) {
      return Integer.MAX_VALUE;
    }

    // The shift by 8 restores the scale dropped when squaring, so the root is in distance units
    // like projection.
    int contact = projection - Geometry.sqrt((long) halfChordSquared << 8);
    if (a.track.length < contact) {
      return Integer.MAX_VALUE;
    }

    if (a.track.length == 0) {
      return 1;
    }

    // Example: contact 2560 on a track of length 5120 gives (2560 << 8) / 5120 = 128, half the
    // track.
    return (int)(((long) contact << 8) / a.track.length);
  }

  /**
   * Tests a against b in b's frame by taking b's delta off a's track when b is active. A hit
   * returns the relative track length over the original length in 8.8, so closing at half its own
   * speed gives 128. A zero original length returns Integer.MAX_VALUE. a.track is restored on both
   * paths.
   */
  public static int getMoveCost(Unit a, Unit b)
  {
    // computeAttackCost writes only scratchTrackA and scratchTrackB, so this saved copy survives
    // until the restore.
    if (!scratchTrackC.copyFrom(a.track)) {
      scratchTrackC = new Track(a.track);
    }
    if (b.active) {
      a.track.subtract(b.track);
    }
    int cost = computeAttackCost(a, b);
    if (cost != Integer.MAX_VALUE) {
      cost = Integer.MAX_VALUE;
      if (scratchTrackC.length != 0)
        cost = (int)(((long) a.track.length << 8) / scratchTrackC.length);
      a.track.copyFrom(scratchTrackC);
      return cost;
    }
    a.track.copyFrom(scratchTrackC);
    return Integer.MAX_VALUE;
  }

  /**
   * True only when the start points are strictly closer than 3072; the per-axis checks reject far
   * pairs before the distance call.
   */
  public static boolean isNear(Unit a, Unit b)
  {
    int dx = a.track.startPoint.x - b.track.startPoint.x;
    if ((dx > 3072) || (dx < -3072))
      return false;
    int dy = a.track.startPoint.y - b.track.startPoint.y;
    if ((dy > 3072) || (dy < -3072))
      return false;
    int margin = 3072 - Geometry.distance(a.track.startPoint, b.track.startPoint);
    if (margin > 0) {
      return true;
    }
    return false;
  }

  /**
   * Scans waypoints from the first index through the last, inclusive. Returns -1 when the first
   * examined waypoint has a negative projection, a plain index when resolved on a waypoint, index
   * << 8 when aiming past one, or else the last candidate, which is -1 if there was none.
   */
  public static int findBestWaypoint(Waypoint[] waypoints, Unit unit, int first, int last, int pathKind, boolean paramBoolean)
  {
    int projection = 0;
    int previousLengthSquared = 0;
    int overshoot = 0;
    int lengthSquared = 0;
    int index = first;
    int candidate = -1;

    while (index != last + 1)
    {
      // some waypoint indices are skipped, depending on the path layout
      switch (pathKind)
      {
      // Each case lists indices never examined for that pathKind; skipping leaves overshoot and
      // previousLengthSquared unchanged.
      case 4:
        if ((index == 3) || (index == 7) || (index == 11) || (index == 15))
        {
          index++;
          continue;
        }
        break;
      case 5:
        if ((index == 3) || (index == 7) || (index == 10) || (index == 11) || (index == 12) || (index == 14) || (index == 15) || (index == 16) || (index == 19) || (index == 23) || (index == 27))
        {
          index++;
          continue;
        }
        break;
      case 6:
        if ((index == 2) || (index == 3) || (index == 7) || (index == 8) || (index == 10) || (index == 11) || (index == 14) || (index == 15) || (index == 19) || (index == 20) || (index == 22) || (index == 23) || (index == 26) || (index == 27) || (index == 31) || (index == 32) || (index == 34) || (index == 35) || (index == 38) || (index == 39) || (index == 43) || (index == 44) || (index == 46) || (index == 47))
        {
          index++;
          continue;
        }
        break;
      case 7:
        // Kind 7 skips the first and last index of the range unless that index is 2, 3, 17 or 18.
        if (((index == first) || (index == last)) && (index != 2) && (index != 3) && (index != 17) && (index != 18))
        {
          index++;
          continue;
        }
        break;
      default:
        break;
      }

      // A waypoint whose heading has a non-negative dot product with the unit's delta is passed
      // over and clears overshoot.
      if (waypoints[index].heading.dot(unit.track) >= 0)
      {
        index++;
        overshoot = 0;
        continue;
      }

      unit.track.endPoint.vectorTo(waypoints[index].track.startPoint, scratchTrackB);

      // lengthSquared is the squared segment length, so 0 <= projection <= lengthSquared means the
      // end point projects onto this segment.
      lengthSquared = waypoints[index].track.dot(waypoints[index].track);
      projection = scratchTrackB.dot(waypoints[index].track);
      if (projection < 0) {
        if (index == first) {
          return -1;
        }

        // An end point within 1536 of this waypoint's start, with no candidate on the previous
        // index, returns the shifted index; findTarget then aims at the previous waypoint's end.
        if ((scratchTrackB.length < 1536) && (candidate != index - 1)) {
          return index << 8;
        }
        if (candidate == index - 1)
        {
          // With a candidate on the previous index, the start point decides: within the previous
          // segment's span it returns index - 1, at or past this waypoint's start it returns
          // index, and otherwise it returns the shifted index.
          unit.track.startPoint.vectorFrom(waypoints[(index - 1)].track.startPoint, scratchTrackC);

          projection = scratchTrackC.dot(waypoints[(index - 1)].track);
          if (projection <= previousLengthSquared) {
            return index - 1;
          }
          unit.track.startPoint.vectorFrom(waypoints[index].track.startPoint, scratchTrackC);

          projection = scratchTrackC.dot(waypoints[index].track);
          if (projection >= 0)
            return index;
          return index << 8;
        }
        overshoot = 0;
      }
      else if (projection > lengthSquared) {
        // overshoot is set so that the next in-band waypoint is resolved at once.
        overshoot = 1;
      }
      else
      {
        projection = waypoints[index].heading.dot(scratchTrackB);
        // Only a heading projection strictly between -6312 and 1536 makes this waypoint a
        // candidate.
        if ((projection < 1536) && (projection > -6312))
        {
          // candidate != -1 stops index = 0 from matching the initial candidate.
          if (((candidate == index - 1) && (candidate != -1)) || (overshoot != 0))
          {
            unit.track.startPoint.vectorFrom(waypoints[(index - 1)].track.startPoint, scratchTrackC);

            projection = scratchTrackC.dot(waypoints[(index - 1)].track);
            if (projection <= previousLengthSquared) {
              return index - 1;
            }
            unit.track.startPoint.vectorFrom(waypoints[index].track.startPoint, scratchTrackC);

            projection = scratchTrackC.dot(waypoints[index].track);
            if (projection >= 0)
              return index;
            return index << 8;
          }
          // A first hit only records the candidate; the scan goes on so the next waypoint can
          // confirm it.
          candidate = index;
          overshoot = 0;
        }
      }
      // previousLengthSquared carries the previous waypoint's lengthSquared for the tests against
      // waypoint index - 1.
      previousLengthSquared = lengthSquared;
      index++;
    }

    return candidate;
  }

  /**
   * Finds the point on the unit's track where the projection on the waypoint heading, taken from
   * the waypoint's start, reaches 1536. Returns that point's distance from the track start as an
   * 8.8 fraction of the track length, or the raw distance for a zero-length track.
   */
  public static int getWaypointCost(Unit unit, Waypoint waypoint)
  {
    unit.track.startPoint.vectorFrom(waypoint.track.startPoint, scratchTrackB);

    int startProjection = scratchTrackB.dot(waypoint.heading);
    unit.track.endPoint.vectorFrom(waypoint.track.startPoint, scratchTrackB);

    int endProjection = scratchTrackB.dot(waypoint.heading);
    // fraction is the 8.8 fraction of the track where the heading projection reaches 1536. For
    // projections 2560 at the start and 0 at the end it is 102, about 0.4. Equal projections give
    // 0, the start point.
    int fraction;
    if (startProjection - endProjection == 0)
      fraction = 0;
    else
      fraction = (int)((((long)(startProjection - 1536) << 16) / (startProjection - endProjection)) >> 8);
    int x = (int)(((long)(256 - fraction) * unit.track.startPoint.x) >> 8) + (int)(((long) fraction * unit.track.endPoint.x) >> 8);

    int y = (int)(((long)(256 - fraction) * unit.track.startPoint.y) >> 8) + (int)(((long) fraction * unit.track.endPoint.y) >> 8);

    tempPoint.x = x;
    tempPoint.y = y;
    int distance = Geometry.distance(unit.track.startPoint, tempPoint);
    if (unit.track.length == 0) {
      return distance;
    }
    // Example: distance 1024 on a track of length 4096 gives ((1024 << 16) / 4096) >> 8 = 64, a
    // quarter.
    return (int)((((long) distance << 16) / unit.track.length) >> 8);
  }

  /**
   * Works like getWaypointCost, with the normalized aim standing in for the heading. aim is
   * normalized in place, which changes the caller's track. Example: projections 2048 at the start
   * and 0 at the end give fraction ((512 << 16) / 2048) >> 8 = 64.
   */
  public static int getTrackCost(Unit unit, Track aim)
  {
    aim.normalize();
    unit.track.startPoint.vectorTo(aim.startPoint, scratchTrackB);

    int startProjection = scratchTrackB.dot(aim);
    unit.track.endPoint.vectorTo(aim.startPoint, scratchTrackB);

    int approach = startProjection - scratchTrackB.dot(aim);
    int fraction;
    if (approach == 0)
      fraction = 0;
    else
      fraction = (int)((((long)(startProjection - 1536) << 16) / approach) >> 8);

    int x = (int)(((long)(256 - fraction) * unit.track.startPoint.x) >> 8) + (int)(((long) fraction * unit.track.endPoint.x) >> 8);

    int y = (int)(((long)(256 - fraction) * unit.track.startPoint.y) >> 8) + (int)(((long) fraction * unit.track.endPoint.y) >> 8);

    tempPoint.x = x;
    tempPoint.y = y;
    int distance = Geometry.distance(unit.track.startPoint, tempPoint);
    if (unit.track.length == 0) {
      return distance;
    }
    return (int)((((long) distance << 16) / unit.track.length) >> 8);
  }

  /**
   * Changes a's track after contact, and in mode 0 b's track too. Mode 0 exchanges speed along the
   * line between start points. Mode 1 mirrors a's delta across the line of b's track. Mode 5
   * reverses the part of a's delta that points at b's end point. Other modes do nothing.
   */
  public static void applyMove(Unit a, Actor b, int moveMode)
  {
    int component;
    int offsetX;
    int offsetY;
    switch (moveMode)
    {
    case 0:
      a.track.startPoint.vectorTo(b.track.startPoint, scratchTrackB);

      scratchTrackB.normalize();
      int closing = a.track.dot(scratchTrackB) - b.track.dot(scratchTrackB);
      int doubled = (int)(((long) closing << 9) >> 8);
      // This is an elastic exchange of the closing speed c, with the unit weighted as 3840 and b by
      // its weight w. a loses 2cw/(3840+w) and b gains 2c·3840/(3840+w). With w = 3840 and c =
      // 256, doubled is 512, share is 17 and a loses 255, nearly the whole closing speed.
      int share = (int)((((long) doubled << 16) / (3840 + b.weight)) >> 8);
      if (3840 - b.weight == 0) {
        int impulse = (int)(((long) share * b.weight) >> 8);
        scratchTrackB.scaleTo(impulse, true);

        a.track.subtract(scratchTrackB);
        b.track.add(scratchTrackB);
        return;
      }
      // The direction is copied before scaleTo rescales scratchTrackB, since the gain needs it
      // unscaled.
      if (!scratchTrackC.copyFrom(scratchTrackB)) {
        scratchTrackC = new Track(scratchTrackB);
      }
      int loss = (int)(((long) share * b.weight) >> 8);
      int gain = (int)((share * 3840L) >> 8);
      scratchTrackB.scaleTo(loss, true);
      scratchTrackC.scaleTo(gain, true);

      a.track.subtract(scratchTrackB);
      b.track.add(scratchTrackC);
      return;
    case 1:
      if (!scratchTrackC.copyFrom(b.track)) {
        scratchTrackC = new Track(b.track);
      }
      scratchTrackC.rotate90();
      scratchTrackC.normalize();
      component = a.track.dot(scratchTrackC);

      offsetX = (int)(((long) component * scratchTrackC.deltaX) >> 8);
      // Shifting left 9 and right 8 doubles the offset, so subtracting it mirrors rather than
      // flattens. Example: b along (256, 0) gives normal (0, 256); a delta of (256, 256) has
      // component 256 and ends as (256, -256).
      offsetX = (int)(((long) offsetX << 9) >> 8);

      offsetY = (int)(((long) component * scratchTrackC.deltaY) >> 8);
      offsetY = (int)(((long) offsetY << 9) >> 8);
      a.track.offsetDelta(-offsetX, -offsetY);
      return;
    case 5:
      // Mode 5 applies the same doubled subtraction along the direction from a's start to b's end
      // point.
      a.track.startPoint.vectorTo(b.track.endPoint, scratchTrackB);

      scratchTrackB.normalize();
      component = a.track.dot(scratchTrackB);

      offsetX = (int)(((long) component * scratchTrackB.deltaX) >> 8);
      offsetX = (int)(((long) offsetX << 9) >> 8);

      offsetY = (int)(((long) component * scratchTrackB.deltaY) >> 8);
      offsetY = (int)(((long) offsetY << 9) >> 8);
      a.track.offsetDelta(-offsetX, -offsetY);
      break;
    default:
      break;
    }
  }

  /**
   * Each pass picks the cheapest hit on the current track among units, type-14 buildings, latches,
   * gates and waypoints, and hitKind records which kind won (-1 for none). With no hit the track
   * steps forward and the search repeats, up to maxPasses passes. consumeMoves runs in both modes,
   * so a probe also changes the unit.
   */
  public static Actor findTarget(Unit a, int maxPasses, boolean move, Actor[] latches)
  {
    if (!a.active) {
      return null;
    }
    int hitKind = -1;
    Unit hitUnit = null;
    Actor hitLatch = null;
    Waypoint hitWaypoint = null;
    Building hitBuilding = null;
    int pass = 0;
    int i = 0;
    int cost = 0;

    // Every comparison is strict, so hitKind stays -1 unless some cost is below Integer.MAX_VALUE;
    // bestCost resets each pass.
    while ((hitKind == -1) && (pass < maxPasses)) {
      pass++;
      int bestCost = Integer.MAX_VALUE;
      // sucht alle Einheiten ab, die nicht die eigene und nicht tot sind
      for (i = Game.unitCount - 1; i >= 0; i--) {
        if ((!World.units[i].dead) && (World.units[i] != a)) {
          cost = computeAttackCost(a, World.units[i]);
          if (cost < bestCost) {
            bestCost = cost;
            hitUnit = World.units[i];
            hitKind = 0;
          }
        }
      }
      for (i = World.buildingCount - 1; i >= 0; i--) {
        if ((!World.buildings[i].dead) && (World.buildings[i].type == 14))
        {
          cost = World.buildings[i].getCost(a);
          if (cost < bestCost) {
            bestCost = cost;
            hitBuilding = World.buildings[i];
            hitKind = 4;
          }
        }
      }
      // alle latches im Level
      for (i = Level.latCount - 1; i >= 0; i--) {
        cost = computeAttackCost(a, latches[i]);
        if (cost < bestCost) {
          bestCost = cost;
          hitKind = 3;
          hitLatch = latches[i];
        }
      }

      int gateIndex = 0;
      int gateCost = Integer.MAX_VALUE;
      // Mode 3 tests only the first gate and never searches waypoints; other modes search
      // waypoints when no gate wins.
      if (World.mode == 3) {
        cost = getCircleCost(a, Level.gatePoints[0], Level.gateRadii[0]);
        if (cost < bestCost) {
          bestCost = cost;
          hitKind = 2;
        }
      }
      else
      {
        if (World.mode == 4) {
          // Mode 4 tries the first gate when the end's y is at most that gate's y minus 1536. If
          // that gives no hit, it tries the second gate when the end's y is at least that gate's y
          // minus 1536.
          if (a.track.endPoint.y <= Level.gatePoints[0].y - 1536) {
            gateCost = getCircleCost(a, Level.gatePoints[0], Level.gateRadii[0]);
          }
          if ((gateCost == Integer.MAX_VALUE) &&
            (a.track.endPoint.y >= Level.gatePoints[1].y - 1536)) {
            gateCost = getCircleCost(a, Level.gatePoints[1], Level.gateRadii[1]);
            gateIndex = 1;
          }
        }

        if (gateCost < bestCost) {
          bestCost = gateCost;
          hitKind = 2;
        }
        else {
          for (i = 0; i < Level.waypoints.length; i += 4) {
            int found = findBestWaypoint(Level.waypoints, a, i, i + 3, Level.pathKind, true);

            if (found >= 0)
            {
              // results above the waypoint count are an index shifted left by 8
              if (found > Level.waypoints.length) {
                // The shifted value names a waypoint, and the track is aimed at the end of the
                // waypoint before it.
                int index = (found >> 8) - 1;
                a.track.startPoint.vectorTo(Level.waypoints[index].track.endPoint, scratchTrackC);

                cost = getTrackCost(a, scratchTrackC);
                if (cost < bestCost) {
                  hitKind = 5;
                  bestCost = cost;
                  hitWaypoint = Level.waypoints[index];
                }
              } else {
                cost = getWaypointCost(a, Level.waypoints[found]);
                if (cost < bestCost) {
                  hitKind = 1;
                  bestCost = cost;
                  hitWaypoint = Level.waypoints[found];
                }
              }
            }
          }
        }
      }
      // if the unit can move :
      if (move)
      {
        Actor met = null;
        // Each kind first spends its cost through consumeMoves. Units and buildings then exchange
        // speed, waypoints bounce by mode 1 or 5, and the gate is deployed from the chosen centre,
        // the unit's start and the radius before bouncing by mode 1. A latch is returned with no
        // applyMove.
        switch (hitKind)
        {
        case 0:
          a.consumeMoves(bestCost);

          applyMove(a, hitUnit, 0);
          met = hitUnit;
          break;
        case 1:
        case 5:
          a.consumeMoves(bestCost);

          applyMove(a, hitWaypoint, hitKind);
          met = hitWaypoint;
          break;
        case 2:
          a.consumeMoves(bestCost);

          Level.gate.deploy(Level.gatePoints[gateIndex], a.track.startPoint, Level.gateRadii[gateIndex]);

          applyMove(a, Level.gate, 1);
          met = Level.gate;
          break;
        case 3:
          a.consumeMoves(bestCost);

          met = hitLatch;
          break;
        case 4:
          a.consumeMoves(bestCost);

          // Saving and restoring the start, then zeroing the delta, leaves the building in place
          // with no motion from the exchange, and it turns inactive.
          tempPoint.copyFrom(hitBuilding.track.startPoint);

          applyMove(a, hitBuilding, 0);
          hitBuilding.track.startPoint.copyFrom(tempPoint);
          hitBuilding.track.setDelta(0, 0);
          hitBuilding.active = false;
          met = hitBuilding;
          break;
        default:
          break;
        }

        if (met != null) {
          if (a == World.units[0]) {
            a.setCollided(true);
          }
          return met;
        }
      }
      else
      {
        switch (hitKind) {
        case 0:
          a.consumeMoves(bestCost);

          return hitUnit;
        case 1:
        case 5:
          a.consumeMoves(bestCost);

          return hitWaypoint;
        case 2:
          a.consumeMoves(bestCost);

          return Level.gate;
        case 3:
          a.consumeMoves(bestCost);

          return hitLatch;
        case 4:
          a.consumeMoves(bestCost);

          return hitBuilding;
        default:
          break;
        }
      }

      // No hit this pass: the track advances by one delta, keeping its direction and length, and
      // the next pass searches from there.
      a.track.moveStartTo(a.track.endPoint);
    }
    return null;
  }

  /**
   * Probes first; on a hit it moves the track back by one delta and cuts the delta to a tenth with
   * truncation, so (2560, -1280) becomes (256, -128). The second search then responds to the hit,
   * stepping in small moves under the same maxPasses. Both searches spend moves.
   */
  public static Actor findTargetAndMove(Unit a, int maxPasses, Actor[] latches)
  {
    Actor met = findTarget(a, maxPasses, false, latches);
    if (met != null) {
      a.track.translate(-a.track.deltaX, -a.track.deltaY);
      a.track.setDelta(a.track.deltaX / 10, a.track.deltaY / 10);
      return findTarget(a, maxPasses, true, latches);
    }
    return null;
  }

  /**
   * Returns where a's track meets the circle of radius minus 1536 around b, as an 8.8 fraction of
   * the track. Returns Integer.MAX_VALUE when the end point lies strictly inside that circle.
   * Coordinates are relative to b, so the circle is x² + y² = r².
   */
  public static int getCircleCost(Unit a, Point b, int radius)
  {
    int endX = a.track.endPoint.x - b.x;
    int endY = a.track.endPoint.y - b.y;
    int r = radius - 1536;
    if (((endX * endX) >> 8) + ((endY * endY) >> 8) - ((r * r) >> 8) < 0) {
      return Integer.MAX_VALUE;
    }
    int startX = a.track.startPoint.x - b.x;
    int startY = a.track.startPoint.y - b.y;

    int spanX = endX - startX;
    if (spanX < 0)
      spanX = -spanX;
    int spanY = endY - startY;
    if (spanY < 0)
      spanY = -spanY;
    // Swapping axes when y spans more keeps the 8.8 slope within ±256.
    boolean xMajor = spanX >= spanY;
    // intersect the line with the circle along its dominant axis
    if (!xMajor) {
      int swap = startX;
      startX = startY;
      startY = swap;

      swap = endX;
      endX = endY;
      endY = swap;
    }

    int slope = (endY - startY) << 8;
    if (endX != startX)
      slope /= endX - startX;
    int offset = startY - ((slope * startX) >> 8);
    // Substituting y = slope·x + offset gives quadA·x² + 2·quadB·x + offset² - r² = 0, solved in
    // half-b form as (-quadB ± root) / quadA.
    int quadA = ((slope * slope) >> 8) + 256;
    int quadB = (slope * offset) >> 8;
    int root = Geometry.sqrt((long)(((quadB * quadB) >> 8) - ((quadA * (((offset * offset) >> 8) - ((r * r) >> 8))) >> 8)) << 8);
    int first = ((-quadB + root) << 8) / quadA;
    int second = ((-quadB - root) << 8) / quadA;

    int firstDistance = first - endX;
    if (firstDistance < 0)
      firstDistance = -firstDistance;
    int secondDistance = second - endX;
    if (secondDistance < 0)
      secondDistance = -secondDistance;

    int hit;
    if (firstDistance <= secondDistance) {
      hit = first;
    } else {
      hit = second;
    }
    int other = ((hit * slope) >> 8) + offset;
    if (xMajor) {
      tempPoint.x = (hit + b.x);
      tempPoint.y = (other + b.y);
    } else {
      tempPoint.x = (other + b.x);
      tempPoint.y = (hit + b.y);
    }
    // Example: r 2560, start (0, 0), end (5120, 0) relative to b. Slope and offset are 0, the
    // roots are ±2560, 2560 is nearer the end, and the cost is (2560 << 8) / 5120 = 128. Zero
    // length returns 0.
    if (a.track.length == 0) {
      return 0;
    }
    return (int)((long) Geometry.distance(a.track.startPoint, tempPoint) << 8) / a.track.length;
  }
}
