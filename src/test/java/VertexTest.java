/*
 * Checks Vertex's predicates against hand-worked points, along with its merge sort's order and
 * stability and Edge's lengths. The inCircle and findCenter tests zero the static DT counters
 * first, so the counts they check come only from their own calls.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The predicates and the sort that the three algorithms rest on, and Edge's lengths.
 */
public class VertexTest {
   Vertex o = new Vertex(0, 0), x = new Vertex(2, 0), y = new Vertex(0, 2);

   @Test
   public void ccwIsFalseForClockwiseAndColinear() {
      assertTrue(Vertex.ccw(o, x, y));
      assertFalse(Vertex.ccw(o, y, x));
      assertFalse(Vertex.ccw(o, x, new Vertex(5, 0)));
      assertTrue(o.ccw(x, y));
      assertFalse(o.ccw(y, x));
      assertFalse(o.ccw(x, new Vertex(-1, 0)));
   }

   @Test
   public void inCircleIsStrictAndSkipsItsOwnPoints() {
      DT.inCircleTests = 0;
      // The circle through o, x and y has centre (1,1) and radius √2. (1,1) lies inside it, (3,3)
      // lies √8 from the centre, and (2,2) lies exactly √2 from it.
      assertTrue(o.inCircle(x, y, new Vertex(1, 1)));
      assertFalse(o.inCircle(x, y, new Vertex(3, 3)));
      assertFalse(o.inCircle(x, y, new Vertex(2, 2)));      // on the circle
      assertFalse(o.inCircle(y, x, new Vertex(1, 1)));      // clockwise reverses the test
      assertEquals(4, DT.inCircleTests);
      // Passing one of the circle's own points returns false and adds no count.
      assertFalse(o.inCircle(x, y, y));
      assertFalse(o.inCircle(x, y, o));
      // a copy at the same place is tested, and lies on the circle
      assertFalse(o.inCircle(x, y, new Vertex(0, 2)));
      assertEquals(5, DT.inCircleTests);
   }

   @Test
   public void findCenterIsEquidistant() {
      DT.delaunayTests = 0;
      // The base from (0,0) to (4,0) puts the centre at x = 2, and 4 + y² = 1 + (3 − y)² gives y =
      // 1.
      Vertex c = Vertex.findCenter(o, new Vertex(4, 0), new Vertex(1, 3));
      assertEquals(2.0, c.x, 1e-12);
      assertEquals(1.0, c.y, 1e-12);
      assertEquals(1, DT.delaunayTests);
   }

   @Test
   public void delaunayDistanceIsNegativeWhenTheCenterIsOffTheThirdPointsSide() {
      // The circle through o, x and (1,0.5) has centre (1,−0.75), below o->x while the point is
      // above. The expected value equals its squared radius, 1 + 0.5625.
      assertEquals(-1.5625, Vertex.delaunayDistance(o, x, new Vertex(1, 0.5)), 1e-12);
      assertEquals(-1.5625, Vertex.delaunayDistance(o, x, new Vertex(1, -0.5)), 1e-12);
      assertEquals(2.0, Vertex.delaunayDistance(o, x, y), 1e-12);
      assertEquals(2.0, Vertex.delaunayDistance(o, x, new Vertex(0, -2)), 1e-12);
   }

   @Test
   public void mergeSortOrdersByXThenYAndKeepsEqualOnesInOrder() {
      Vertex a = new Vertex(1, 2), b = new Vertex(0, 5), c = new Vertex(1, 1);
      Vertex d = new Vertex(1, 2), e = new Vertex(0, 5), f = new Vertex(-1, 9);
      Vertex[] v = {a, b, c, d, e, f};
      // a and d, and b and e, are equal pairs and stay in their input order.
      Vertex.mergeSort(v);
      assertArrayEquals(new Vertex[] {f, b, e, c, a, d}, v);
   }

   @Test
   public void edgeLength() {
      Edge e = new Edge(new Vertex(1, 1), new Vertex(4, 5));
      assertEquals(5.0, e.length(), 1e-12);
      assertEquals(25.0, e.sqrLength(), 1e-12);
   }
}
