/*
 * Builds Delaunay triangulations of a Vertex array as quad-edge meshes with three algorithms,
 * reporting progress to a Display as it goes. guibasStolfi sorts the points and recursively
 * triangulates halves, merging them along a lower common tangent. inCoDe grows the mesh from one
 * triangle near the centre of a uniform grid, driven by a list of active edges. deWall first
 * builds the triangles whose edges cross a cutting line, then recurses on each side with the edges
 * it queued there, taking the next axis from DT.nextCoord. Both grid methods call
 * findDelaunayPoint for each active edge, splice new edges to existing ones and count triangles in
 * DT.triangles.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class DelaunayTriangulator {

  private Hashtable table = new Hashtable();
  private Vector edges = new Vector();
  private int counter = 0;
  private double time = 0.0;

  /**
   * Collects the edges reachable from e by a depth-first walk over onext of each edge and of its
   * twin, adding the canonical one of each edge/twin pair. Both halves are stamped with m when
   * popped and a neighbour is pushed only while its stamp is below m, so m must exceed every stamp
   * left by earlier walks, for example a larger value on each call.
   */
  public Enumeration extractEdges(QuadEdge e, int m) {
    Vector v = new Vector();
    Stack active = new Stack();
    active.push(e);
    while (!active.isEmpty()) {
      QuadEdge ed = (QuadEdge) active.pop();
      ed.setCounter(m);
      ed.sym().setCounter(m);
      if (ed.isCanonical())
        v.add(ed);
      else
        v.add(ed.sym());
      if (ed.onext().getCounter() < m)
        active.push(ed.onext());
      if (ed.sym().onext().getCounter() < m)
        active.push(ed.sym().onext());
    }
    return v.elements();
  }


//////////////////////////////////////////////
// Divide and Conquer: Guibas-Stolfi
//////////////////////////////////////////////
  public EdgePair guibasStolfi(Display disp, Vertex[] v)
  {
    // The recursion below splits by index alone, so it relies on the order Vertex.mergeSort gives
    // the array.
    Vertex.mergeSort(v);
    disp.setRange(0.0, 0.0, 1.0, 1.0);
    return guibasStolfi(disp, v, 0, v.length);
  }

  /**
   * Triangulates v[first] to v[last-1] and returns a pair whose left edge starts at v[first] and
   * whose right edge starts at v[last-1]; the merge step starts its hull walks from these.
   */
  private EdgePair guibasStolfi(Display disp, Vertex[] v, int first, int last)
  {
    QuadEdge[] e = new QuadEdge[2];
    QuadEdge a, b, c;

    int size = last - first;
    // Ranges of 2 and 3 are the base cases; larger ones split at size/2, so 5 becomes 2 and 3 and
    // 4 becomes 2 and 2, and any size of 4 or more yields halves of at least 2.
    if (size == 2) {
      e[0] = QuadEdge.makeEdge(v[first], v[first+1]);
      e[1] = e[0].sym();
      return new EdgePair(e[0],e[1]);
    }
    else if (size == 3) {
      a = QuadEdge.makeEdge(v[first],v[first+1]);
      b = QuadEdge.makeEdge(v[first+1],v[first+2]);
      // Splicing a's twin with b joins the two edges at v[first+1], and connect then closes the
      // triangle with an edge from v[first+2] back to v[first].
      QuadEdge.splice(a.sym(),b);
      c = QuadEdge.connect(b,a);
      // Counterclockwise keeps a and b's twin, clockwise uses the closing edge c in both
      // directions, and collinear points delete c so only the two-edge chain remains.
      if (v[first].ccw(v[first+1],v[first+2])) {
        e[0] = a;
        e[1] = b.sym();
      }
      else if (v[first].ccw(v[first+2],v[first+1])) {
        e[0] = c.sym();
        e[1] = c;
      }
      else {   // 3 colinear sites
        QuadEdge.deleteEdge(c);
        e[0] = a;
        e[1] = b.sym();
      }
      return new EdgePair(e[0],e[1]);
    }
    else {
      int middle = size / 2;
      EdgePair ep = guibasStolfi(disp, v, first, first+middle);
      QuadEdge ldo = ep.left, ldi = ep.right;
      ep = guibasStolfi(disp, v, first+middle, last);
      QuadEdge rdi = ep.left, rdo = ep.right;

      // compute the lower common tangent of A and B
      QuadEdge basel;
      // ldi steps forward along the left half's boundary and rdi backward along the right's until
      // neither origin lies on the wrong side of the other's edge.
      while (true) {
        if (QuadEdge.leftOf(rdi.orig(), ldi))
          ldi = ldi.lnext();
        else if (QuadEdge.rightOf(rdi, ldi.orig()))
          rdi = rdi.rprev();
        else break;
      }
      // basel runs from rdi's origin to ldi's origin, so its twin leaves the left half.
      basel = QuadEdge.connect(rdi.sym(),ldi);

      // fix the extreme points
      if (ldi.orig() == ldo.orig()) ldo = basel.sym();
      if (rdi.orig() == rdo.orig()) rdo = basel;

      // Merge loop //
      QuadEdge lcand, rcand;
      QuadEdge nextCand;
      while (true) {
        // Left candidates are taken around basel's left endpoint by onext and right ones around
        // its right endpoint by oprev; a candidate counts only if its destination lies right of
        // basel.
        lcand = basel.sym().onext();
        if (QuadEdge.rightOf(basel,lcand.dest())) {
          // While the inCircle test with the following candidate succeeds, the current candidate
          // is deleted and the next one around the same vertex takes its place.
          while (basel.dest().inCircle(basel.orig(),lcand.dest(),
                                       lcand.onext().dest())) {
            nextCand = lcand.onext();
            QuadEdge.deleteEdge(lcand);
            lcand = nextCand;
          }
        }
        rcand = basel.oprev();
        if (QuadEdge.rightOf(basel,rcand.dest())) {
          while (basel.dest().inCircle(basel.orig(),rcand.dest(),
                                       rcand.oprev().dest())) {
            nextCand = rcand.oprev();
            QuadEdge.deleteEdge(rcand);
            rcand = nextCand;
          }
        }
        // neither candidate is valid: the merge is complete
        if (!basel.rightOf(lcand.dest()) && !basel.rightOf(rcand.dest()))
          break;
        // The left candidate wins when the right one is invalid or fails the inCircle test against
        // it; the new base edge joins the chosen candidate's far endpoint, moving the base up one
        // triangle per pass.
        if (basel.rightOf(lcand.dest())
            && (!QuadEdge.rightOf(basel,rcand.dest())
                || !lcand.dest().inCircle(lcand.orig(),rcand.orig(),rcand.dest())))
          basel = QuadEdge.connect(basel.sym(),lcand.sym());
        else
          basel = QuadEdge.connect(rcand,basel.sym());
      }
      e[0] = ldo;
      e[1] = rdo;

      return new EdgePair(e[0],e[1]);
    }
  }


///////////////////////////////
// Incremental construction: InCoDe
///////////////////////////////
  public QuadEdge inCoDe(Display disp, Vertex[] v)
  {
    // The grid over all points answers nearest and Delaunay-point queries; active holds the edges
    // still to be processed.
    UniformGrid g = new UniformGrid(v, v.length);
    AFL active = new AFL();
    disp.setQuadEdge(null);
    disp.setRange(0.0, 0.0, 1.0, 1.0);
    disp.setCenterAFL(active);

/*...Step 1: Start */
    disp.breakBig();
    // Seeding starts at the centre of the grid's bounding box: a is the point nearest to it, b the
    // point nearest to a, and c is searched for on one side of a–b and then the other; with no
    // third point either way the result is the single edge a–b.
    Vertex s = new Vertex(g.XMin()+g.XSize()/2.0, g.YMin()+g.YSize()/2.0);
    Vertex a = g.findNearestPoint(s);
    Vertex b = g.findNearestPoint(a);
    Vertex c = g.findDelaunayPoint(a, b);
    if (c == null) c = g.findDelaunayPoint(b, a);
    if (c == null) return QuadEdge.makeEdge(a, b);

    Vertex cc = Vertex.findCenter(a, b, c);
    double r = Vertex.distance(cc, a);
    disp.setCircle(cc, r);
    disp.setTriangle(a, b, c);

    // Both branches order the triangle as a, s, c so it never turns counterclockwise: when a, b, c
    // is counterclockwise, s takes c and c takes b, reversing it.
    if (Vertex.ccw(a, b, c)) {
      s = c;
      c = b;
    }
    else
      s = b;
    QuadEdge e1 = QuadEdge.makeEdge(a, s);
    QuadEdge e2 = QuadEdge.makeEdge(s, c);
    e1.sym().splice(e2);
    QuadEdge e3 = QuadEdge.connect(e2, e1);
    QuadEdge result = e1;
    disp.setQuadEdge(result);
    active.put(e1);
    active.put(e2);
    active.put(e3);
    // Counted for the log.
    DT.triangles++;

/*...Step 2: Find next */
    disp.breakBig();
    // Each extracted edge is searched for a third point, and a null answer leaves it without a
    // triangle. For a found point the two new edges go through putTest: when both results are null
    // a fresh triangle is linked onto e, and when one is null the new edge is spliced to the
    // non-null result returned for the other.
    while (!active.isEmpty()) {
      QuadEdge e = active.extract();
      a = e.orig();
      b = e.dest();
      c = g.findDelaunayPoint(a, b);
      if (c != null) {
        cc = Vertex.findCenter(a, b, c);
        r = Vertex.distance(cc, a);
        disp.setCircle(cc, r);
        disp.setTriangle(a, b, c);
        e1 = QuadEdge.makeEdge(a, c);
        e2 = QuadEdge.makeEdge(c, b);
        QuadEdge ds1 = active.putTest(e1);
        QuadEdge ds2 = active.putTest(e2);
        if (ds1 == null && ds2 == null) {
          e.splice(e1);
          e1.sym().splice(e2);
          e2.sym().splice(e.lnext());
        }
        else if (ds1 == null) {
          e.splice(e1);
          e1.sym().splice(ds2);
        }
        else if (ds2 == null) {
          ds1.sym().splice(e2);
          e2.sym().splice(e.lnext());
        }
        DT.triangles++;
      }
      disp.breakBig();
    }
    disp.setCircle(null, 0.0);
    disp.setTriangle(null, null, null);

    return result;
  }


///////////////////////////////////////
// Delaunay Wall: DeWall
///////////////////////////////////////
  private QuadEdge putEdge(QuadEdge e, double cut, int coord,
                           AFL left, AFL center, AFL right)
  {
    QuadEdge result = null;

    int t = e.type(cut, coord);
    if (t < 0)
      result = left.putTest(e);
    else if (t == 0)
      result = center.putTest(e);
    else
      result = right.putTest(e);
    return result;
  }

  public QuadEdge deWall(Display disp, Vertex[] v)
  {
    return deWall(disp, v, 0, null);
  }

  /**
   * Builds the triangles whose edges cross this level's cut, the grid's pseudoMedian along coord,
   * then hands edges lying on one side to a recursive call on that side's points. Only the top
   * call, with seed null, creates a starting triangle and returns its first edge; recursive calls
   * return null.
   */
  private QuadEdge deWall(Display disp, Vertex[] v, int coord, AFL seed)
  {
    QuadEdge result = null;
    QuadEdge a, b, c;

    UniformGrid g = new UniformGrid(v, v.length);
    AFL left = new AFL();
    AFL center = new AFL();
    AFL right = new AFL();
    double cut = g.pseudoMedian(coord);

    disp.setGrid(g);
    disp.setCenterAFL(center);
    disp.setLeftAFL(left);
    disp.setRightAFL(right);
    disp.setSplittingLine(coord, cut);

    /*...Step 1: Start */
    if (seed != null) {
      disp.breakBig();
      // Edges inherited from the parent call are redistributed among the three lists against this
      // call's cut.
      while (!seed.isEmpty())
        putEdge(seed.extract(), cut, coord, left, center, right);
    }
    else {
      disp.setRange(0.0, 0.0, 1.0, 1.0);
      disp.breakBig();
      a = g.findShortestCrossEdge(cut, coord);
      // No edge crosses the cut when every point lies on one side of it.
      if (a == null) return null;
      Vertex s = a.orig();
      Vertex d = a.dest();
      Vertex p = g.findDelaunayPoint(s, d);
      if (p == null) p = g.findDelaunayPoint(d, s);
      if (p == null) return QuadEdge.makeEdge(s, d);

      Vertex cc = Vertex.findCenter(s, d, p);
      double r = Vertex.distance(cc, s);
      disp.setCircle(cc, r);
      disp.setTriangle(s, d, p);

      // As in inCoDe, swapping d and p on a counterclockwise triple keeps s, d, p from turning
      // counterclockwise before the first three edges are made.
      if (Vertex.ccw(s, d, p)) {
        Vertex t = d;
        d = p;
        p = t;
      }
      a = QuadEdge.makeEdge(s, d);
      c = QuadEdge.makeEdge(d, p);
      a.sym().splice(c);
      b = QuadEdge.connect(c, a);
      putEdge(a, cut, coord, left, center, right);
      putEdge(c, cut, coord, left, center, right);
      putEdge(b, cut, coord, left, center, right);
      result = a;
      disp.setQuadEdge(result);
      DT.triangles++;
    }

    /*...Step 2: Find next */
    disp.breakSmall();
    // Only the center list is processed, so new edges falling to one side wait in left or right
    // for the recursion.
    while (!center.isEmpty()) {
      a = center.extract();
      Vertex s = a.orig();
      Vertex d = a.dest();
      Vertex p = g.findDelaunayPoint(s, d);
      if (p != null) {
        Vertex cc = Vertex.findCenter(s, d, p);
        double r = Vertex.distance(cc, s);

        disp.setCircle(cc, r);
        disp.setTriangle(s, d, p);

        b = QuadEdge.makeEdge(s, p);
        c = QuadEdge.makeEdge(p, d);
        QuadEdge ds1 = putEdge(b, cut, coord, left, center, right);
        QuadEdge ds2 = putEdge(c, cut, coord, left, center, right);
        if (ds1 == null && ds2 == null) {
          a.splice(b);
          b.sym().splice(c);
          c.sym().splice(a.lnext());
        }
        else if (ds1 == null) {
          a.splice(b);
          b.sym().splice(ds2);
        }
        else if (ds2 == null) {
          ds1.sym().splice(c);
          c.sym().splice(a.lnext());
        }
        DT.triangles++;
      }
      disp.breakSmall();
    }
    disp.setCircle(null, 0.0);
    disp.setTriangle(null, null, null);

    /*...Step 3: Deal */
    disp.breakBig();
    int counter = 0;
    // Points failing test go left and the rest right; counting first sizes both arrays exactly.
    for (int i=0; i<v.length; i++)
      if (!v[i].test(cut, coord))
        counter++;

    Vertex[] leftV = new Vertex[counter];
    Vertex[] rightV = new Vertex[v.length-counter];

    counter = 0;
    for (int i=0; i<v.length; i++)
      if (!v[i].test(cut, coord))
        leftV[counter++] = v[i];
      else
        rightV[i-counter] = v[i];

    // The display's grid and lists are cleared so each recursive call installs its own.
    disp.setCenterAFL(null);
    disp.setLeftAFL(null);
    disp.setRightAFL(null);
    disp.setGrid(null);
    // A side recurses only if edges were queued for it, which ends the recursion once a side has
    // nothing left to build.
    if (!left.isEmpty())
      deWall(disp, leftV, DT.nextCoord(coord), left);

    if (!right.isEmpty())
      deWall(disp, rightV, DT.nextCoord(coord), right);

    return result;
  }
}
