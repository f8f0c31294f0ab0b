/*
 * Checks the quad-edge operations on a triangle over p, q and r, built from two spliced edges and
 * a connect and then taken apart by deleteEdge. It also checks the strict side tests, how type
 * places an edge against a cut, and how AFL's putTest matches edges and extract takes them oldest
 * first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The edge algebra that the three algorithms build with, and the front that InCoDe and DeWall
 * keep.
 */
public class QuadEdgeTest {
   Vertex p = new Vertex(0, 0), q = new Vertex(2, 0), r = new Vertex(1, 2);

   @Test
   public void connectAndDeleteEdgeKeepTheRings() {
      QuadEdge a = QuadEdge.makeEdge(p, q);
      QuadEdge b = QuadEdge.makeEdge(q, r);
      // Splicing a.sym() with b puts both edges into one origin ring at q, so p->q->r becomes an
      // open path.
      a.sym().splice(b);
      // The new edge runs from b.dest(), which is r, to a.orig(), which is p, and closes the
      // triangle.
      QuadEdge c = QuadEdge.connect(b, a);
      assertSame(r, c.orig());
      assertSame(p, c.dest());
      // one face on the left of a, b and c, and two edges at each corner
      assertSame(b, a.lnext());
      assertSame(c, b.lnext());
      assertSame(a, c.lnext());
      assertSame(c.sym(), a.onext());
      // With only two edges at p, turning either way around p reaches the same edge.
      assertSame(c.sym(), a.oprev());
      assertSame(a, c.sym().onext());
      assertSame(b, a.rprev());
      assertTrue(a.isCanonical() != a.sym().isCanonical());

      // The triangle is open again, and both directions of c are alone in their rings, as after
      // makeEdge.
      QuadEdge.deleteEdge(c);
      assertSame(a, a.onext());
      // The left face of the open path now runs along b, back along b.sym(), then a.sym().
      assertSame(b.sym(), b.lnext());
      assertSame(a.sym(), b.sym().lnext());
      assertSame(c, c.onext());
      assertSame(c.sym(), c.sym().onext());
   }

   @Test
   public void leftOfAndRightOfAreStrict() {
      QuadEdge a = QuadEdge.makeEdge(p, q);
      assertTrue(QuadEdge.leftOf(r, a));
      assertFalse(QuadEdge.rightOf(a, r));
      assertTrue(QuadEdge.rightOf(a.sym(), r));
      assertTrue(a.sym().rightOf(r));
      Vertex on = new Vertex(5, 0);
      assertFalse(QuadEdge.leftOf(on, a) || QuadEdge.rightOf(a, on) || a.rightOf(on));
   }

   @Test
   public void typeTellsTheSideOfTheCut() {
      QuadEdge a = QuadEdge.makeEdge(p, q);
      assertEquals(-1, Integer.signum(a.type(3.0, 0)));
      assertEquals(1, Integer.signum(a.type(0.0, 0)));    // an end on the cut is above it
      assertEquals(0, a.type(1.0, 0));
      // The edge from p (0,0) to r (1,2) crosses y = 1.
      assertEquals(0, QuadEdge.makeEdge(p, r).type(1.0, 1));
      // Both ends have y = 0, under the cut at 1.
      assertEquals(-1, Integer.signum(a.type(1.0, 1)));
   }

   @Test
   public void putTestTakesBackAHeldEdgeTurnedLikeItsArgument() {
      AFL front = new AFL();
      QuadEdge a = QuadEdge.makeEdge(p, q);
      QuadEdge b = QuadEdge.makeEdge(q, r);
      assertNull(front.putTest(a));
      front.put(b);
      assertEquals(2, front.size());
      // The held edge a runs opposite to q->p, so a.sym() comes back and a leaves the front.
      assertSame(a.sym(), front.putTest(QuadEdge.makeEdge(q, p)));
      assertEquals(1, front.size());
      // A held edge running the same way comes back as it is.
      assertSame(b, front.putTest(QuadEdge.makeEdge(q, r)));
      assertTrue(front.isEmpty());
      QuadEdge c = QuadEdge.makeEdge(r, p);
      front.put(a);
      front.put(c);
      assertSame(c, front.get(1));
      assertSame(a, front.extract());
      assertSame(c, front.extract());
      assertTrue(front.isEmpty());
   }
}
