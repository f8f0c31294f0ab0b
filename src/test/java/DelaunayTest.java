import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the window, driven through its own controls on the Delaunay that main opens. The
 * worker thread never ends, so all tests share that one window, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DelaunayTest {
   // canvas clicks (x, y): no three on a line, no two on a row or a column
   static final int[] CLICKS = {
      328, 392, 180, 27, 389, 70, 206, 219, 287, 68, 194, 166, 294, 334, 134, 96, 27, 239, 30, 131,
      258, 167, 79, 282, 216, 294, 242, 295, 173, 82, 99, 106, 107, 270, 170, 284, 177, 195, 327, 108 };

   static Frame frame;
   static Delaunay app;

   @BeforeClass
   public static void openWindow() {
      Delaunay.main(new String[0]);
      for (Frame f : Frame.getFrames())
         if (f.getTitle().equals("Delaunay Triangulation")) frame = f;
      app = (Delaunay) frame.getComponent(0);
   }

   static void await(BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 30000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(10);
      }
   }

   static void press(Button b) throws Exception {
      assertTrue(b.getLabel().trim() + " is off", b.isEnabled());
      EventQueue.invokeAndWait(() ->
         b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
   }

   static void click(int x, int y) throws Exception {
      EventQueue.invokeAndWait(() -> app.disp.dispatchEvent(new MouseEvent(app.disp,
         MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false)));
   }

   static void type(String text) throws Exception {
      EventQueue.invokeAndWait(() -> {
         app.t1.setText(text);
         app.t1.dispatchEvent(new ActionEvent(app.t1, ActionEvent.ACTION_PERFORMED, text));
      });
   }

   static void choose(int alg) throws Exception {
      EventQueue.invokeAndWait(() -> {
         app.c1.select(alg);
         app.c1.dispatchEvent(new ItemEvent(app.c1, ItemEvent.ITEM_STATE_CHANGED,
            app.c1.getItem(alg), ItemEvent.SELECTED));
      });
   }

   /**
    * The worker turns the three on while it waits with more than two points; it may also be late
    * to see a Clear, so the test waits for all three before it presses one.
    */
   static boolean runButtonsOn() {
      return app.b1.isEnabled() && app.b2.isEnabled() && app.b3.isEnabled();
   }

   /** Waits for the end of any run, then presses Clear. */
   static void clear() throws Exception {
      await(() -> app.waiting && app.b4.isEnabled());
      press(app.b4);
   }

   /** Clears, clicks CLICKS, chooses alg and waits for the run buttons; returns the log so far. */
   static String clickPoints(int alg) throws Exception {
      return clickPoints(alg, CLICKS);
   }

   static String clickPoints(int alg, int[] clicks) throws Exception {
      clear();
      for (int i=0; i<clicks.length; i+=2)
         click(clicks[i], clicks[i+1]);
      choose(alg);
      await(DelaunayTest::runButtonsOn);
      return app.log.getText();
   }

   /** Presses Process All on CLICKS; returns what the run logged. */
   static String processAll(int alg) throws Exception {
      return processAll(alg, CLICKS);
   }

   static String processAll(int alg, int[] clicks) throws Exception {
      String before = clickPoints(alg, clicks);
      press(app.b1);
      await(() -> app.waiting);
      return app.log.getText().substring(before.length());
   }

   /**
    * Reads the edges that disp draws, as paint does, and checks that they triangulate every point
    * with no point inside any triangle's circumcircle. Returns the number of triangles.
    */
   static int assertDelaunay() throws Exception {
      Vertex[] pts = app.disp.getPoints();
      Vector edges = edges();
      Hashtable adj = new Hashtable();
      for (int i=0; i<edges.size(); i++) {
         QuadEdge q = (QuadEdge) edges.elementAt(i);
         for (int k=0; k<2; k++, q = q.sym()) {
            if (!adj.containsKey(q.orig())) adj.put(q.orig(), new HashSet());
            ((HashSet) adj.get(q.orig())).add(q.dest());
         }
      }
      assertEquals("points used", pts.length, adj.size());
      int triangles = 0, hull = 0;
      for (Vertex p : pts)
         for (Object q : (HashSet) adj.get(p))
            for (Object r : (HashSet) adj.get(q))
               if (((HashSet) adj.get(p)).contains(r) && Vertex.ccw(p, (Vertex) q, (Vertex) r)
                   && empty(pts, p, (Vertex) q, (Vertex) r)) {
                  triangles++;
                  for (Vertex w : pts)
                     assertFalse(w + " in the circle of " + p + q + r, p.inCircle((Vertex) q, (Vertex) r, w));
               }
      for (Vertex p : pts)
         for (Vertex q : pts)
            if (p != q && empty(pts, p, q, null)) hull++;
      // each triangle is met from its three corners
      assertEquals("triangles", 2 * pts.length - 2 - hull, triangles / 3);
      return triangles / 3;
   }

   static Vector edges() throws Exception {
      Vector edges = new Vector();
      EventQueue.invokeAndWait(() -> {
         Enumeration e = app.dt.extractEdges(app.disp.Q, app.disp.frame++);
         while (e.hasMoreElements())
            edges.add(e.nextElement());
      });
      return edges;
   }

   /** No point inside the triangle p, q, r, or, with r null, to the right of p->q. */
   static boolean empty(Vertex[] pts, Vertex p, Vertex q, Vertex r) {
      for (Vertex w : pts)
         if (w != p && w != q && w != r && (r == null ? !Vertex.ccw(p, q, w)
             : Vertex.ccw(p, q, w) && Vertex.ccw(q, r, w) && Vertex.ccw(r, p, w)))
            return false;
      return true;
   }

   @Test
   public void test1Start() throws Exception {
      assertTrue(frame.isShowing());
      String[] labels = {"Process All", "Small Step", "Big Step", "Clear", "Generate"};
      Button[] buttons = {app.b1, app.b2, app.b3, app.b4, app.b5};
      for (int i=0; i<5; i++) {
         assertEquals(labels[i], buttons[i].getLabel().trim());
         assertTrue(buttons[i].isShowing());
      }
      assertTrue(app.c1.isShowing() && app.t1.isShowing() && app.log.isShowing());
      assertEquals("InCoDe", app.c1.getItem(0));
      assertEquals("Delaunay Wall", app.c1.getItem(1));
      assertEquals("Guibas-Stolfi", app.c1.getItem(2));
      assertEquals("100", app.t1.getText());
      click(100, 100);
      click(200, 120);
      assertFalse(app.b1.isEnabled() || app.b2.isEnabled() || app.b3.isEnabled());
      click(150, 250);
      await(DelaunayTest::runButtonsOn);
   }

   @Test
   public void test2AddPoints() throws Exception {
      clear();
      click(100, 100);
      click(200, 120);
      assertEquals(2, app.disp.numPoints());
      click(150, 250);
      await(DelaunayTest::runButtonsOn);
      press(app.b1);
      await(() -> app.waiting);
      click(300, 300);
      assertEquals(3, app.disp.numPoints());
   }

   @Test
   public void test3Generate() throws Exception {
      clear();
      type("7");
      press(app.b5);
      assertEquals(7, app.disp.numPoints());
      Vertex[] pts = app.disp.getPoints();
      for (Vertex p : pts)
         assertTrue(p.toString(), p.x >= 0 && p.x < 1 && p.y >= 0 && p.y < 1);
      type("seven");
      assertEquals("100", app.t1.getText());
      type("2");
      assertEquals("3", app.t1.getText());
      press(app.b5);
      assertEquals(3, app.disp.numPoints());
      type("100");
   }

   @Test
   public void test4Clear() throws Exception {
      processAll(2);
      clear();
      assertEquals(0, app.disp.numPoints());
      assertNull(app.disp.Q);
      click(100, 100);
      assertEquals(1, app.disp.numPoints());
   }

   @Test
   public void test5InCoDe() throws Exception {
      assertTriangulatedAndLogged(0, "Incremental construction");
   }

   @Test
   public void test6DelaunayWall() throws Exception {
      assertTriangulatedAndLogged(1, "Delaunay Wall");
      // two points in one column leave the wall a side that spans no width
      processAll(1, new int[] {100, 100, 100, 200, 300, 120, 320, 260});
      assertEquals(2, assertDelaunay());
      // points all in one column have no edge across the cut, and the run still ends
      assertTrue(processAll(1, new int[] {100, 100, 100, 200, 100, 300}).contains("Total triangles: 0\n"));
   }

   /** InCoDe and DeWall log the triangles they made and their circumcentres. */
   static void assertTriangulatedAndLogged(int alg, String name) throws Exception {
      String log = processAll(alg);
      int triangles = assertDelaunay();
      assertTrue(log, log.startsWith("Algorithm: " + name + "\nTotal vertices: 20\nTotal triangles: "
         + triangles + "\nNo. of Delaunay tests: " + DT.delaunayTests + "\nElapsed time: "));
   }

   @Test
   public void test7GuibasStolfi() throws Exception {
      String log = processAll(2);
      assertTrue(DT.inCircleTests > 0);
      assertTrue(log, log.startsWith("Algorithm: Guibas-Stolfi\nTotal vertices: 20\n"
         + "No. of inCircle tests: " + DT.inCircleTests + "\nElapsed time: "));
      assertDelaunay();
      // three sites in a row (on the top edge, where y is 0) are joined by two edges, not three
      processAll(2, new int[] {50, 10, 150, 10, 250, 10});
      assertEquals(2, new HashSet(edges()).size());
   }

   @Test
   public void test8Steps() throws Exception {
      String before = clickPoints(1);
      // the first break comes before any triangle, the next after the first one
      press(app.b2);
      await(() -> app.disp.stopped);
      // the pause holds, for longer than the spinning worker takes to be compiled
      for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
         assertTrue(app.disp.stopped && DT.triangles == 0);
         Thread.sleep(20);
      }
      press(app.b2);
      await(() -> app.disp.stopped && DT.triangles == 1);
      assertTrue(app.disp.S != null && app.disp.A != null);
      // Big Step passes the small breaks up to the end of the wall
      press(app.b3);
      await(() -> app.disp.stopped && app.disp.center.isEmpty());
      assertTrue(DT.triangles > 1);
      assertFalse(app.waiting);
      assertEquals(before, app.log.getText());
      press(app.b1);
      await(() -> app.waiting);
      assertTrue(app.log.getText().substring(before.length()).startsWith("Algorithm: Delaunay Wall\n"));
      assertDelaunay();
   }
}
