import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The grid searches that InCoDe and DeWall rest on, built as they build it.
 */
public class UniformGridTest {
   Vertex[] v = new Vertex[200];
   UniformGrid g;

   public UniformGridTest() {
      Random random = new Random(7);
      for (int i=0; i<v.length; i++)
         v[i] = new Vertex(random.nextDouble(), random.nextDouble());
      g = new UniformGrid(v, v.length);
   }

   @Test
   public void gridSearchesAgreeWithTheLinearOnes() {
      for (int i=0; i<v.length; i++) {
         Vertex n = g.findNearestPoint(v[i]);
         assertSame(g.findNearestPointLinear(v[i]), n);
         assertSame(g.findDelaunayPointLinear(v[i], n), g.findDelaunayPoint(v[i], n));
         assertSame(g.findDelaunayPointLinear(n, v[i]), g.findDelaunayPoint(n, v[i]));
      }
   }

   @Test
   public void pseudoMedianSplitsNearTheMedian() {
      for (int coord=0; coord<2; coord++) {
         double cut = g.pseudoMedian(coord);
         int below = 0;
         for (int i=0; i<v.length; i++)
            if (!v[i].test(cut, coord)) below++;
         assertTrue(below + " below", below > 80 && below < 120);
      }
   }

   @Test
   public void shortestCrossEdgeRunsFromBelowTheCut() {
      for (int coord=0; coord<2; coord++) {
         // the cut through a point puts that point above it
         double cut = coord == 0 ? v[0].x : v[0].y;
         QuadEdge e = g.findShortestCrossEdge(cut, coord);
         assertTrue(!e.orig().test(cut, coord) && e.dest().test(cut, coord));
         for (int i=0; i<v.length; i++)
            if (v[i].test(cut, coord))
               assertTrue(Vertex.distance(e.orig(), e.dest()) <= Vertex.distance(e.orig(), v[i]));
         assertNull(g.findShortestCrossEdge(-1.0, coord));
         // and when none lies at or above the cut, inside the grid or beyond it
         double max = 0;
         for (int i=0; i<v.length; i++)
            max = Math.max(max, coord == 0 ? v[i].x : v[i].y);
         assertNull(g.findShortestCrossEdge((max + (coord == 0 ? g.XMax() : g.YMax())) / 2, coord));
         assertNull(g.findShortestCrossEdge(2.0, coord));
      }
      // a cut on the far edge of the grid finds the points that lie on it
      Vertex[] corners = {new Vertex(0, 0), new Vertex(0, 1), new Vertex(1, 0), new Vertex(1, 1)};
      assertEquals(1.0, new UniformGrid(corners, 4).findShortestCrossEdge(1.0, 0).dest().x, 0);
   }
}
