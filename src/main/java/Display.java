/*
 * Draws the triangulator's working state on an AWT canvas and lets the computing thread pause for
 * stepping. The algorithm hands objects in through the set methods, picks visible layers with show
 * and hide, and calls breakSmall or breakBig at checkpoints, which repaint and spin until run
 * clears the stop flag. paint maps world coordinates to pixels with one uniform scale taken from
 * the canvas size, then draws each enabled, non-null layer in a fixed order. When adding is
 * enabled, mouse presses map back to world coordinates and join the point list.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Extends Canvas to display the state of the triangulation
 * The display works in window coordinates such as (x0,y0) - (x0+w,y0+h).
 * There are routines to convert world coordinates into these coordinates,
 * but the display manager needs to know the exact range by calling
 * the various set functions.  The type of displays supported include
 * shape edges, points, and the actual triangulations.  Everything is
 * resettable and various combinations of the displays can be done independently.
 */
public class Display extends Canvas implements MouseListener {
   /**
    * Used only to extract the edges reachable from Q when painting the QUADEDGE layer.
    */
   DelaunayTriangulator dt = null;

   // state of the display
   UniformGrid ug = null;
   AFL center = null, left = null, right = null, tri = null;
   Vertex S = null, A = null, B = null, C = null;
   Edge E1 = null;
   Vertex[] sites = null;
   QuadEdge Q = null, Q1 = null, Q2 = null, Q3 = null;
   /**
    * Passed to extractEdges and incremented on every paint that draws the QUADEDGE layer, so each
    * such call gets a new value.
    */
   int frame = 1;
   double rad, med;
   /**
    * -1 means no splitting line; 0 draws a vertical line at x = med, and any other non-negative
    * value draws a horizontal line at y = med.
    */
   int coord = -1;
   Vector pts = new Vector();

   // point addition paramaters
   boolean canAdd = false;

   // transform parameters
   double xoff = 0.0, yoff = 0.0, xsize = 1.0, ysize = 1.0, ss = 1.0;
   /**
    * ss is the pixels-per-world-unit scale; it starts at 1 and is recomputed by setRange and
    * setWindow from these fields.
    */
   int x0 = 0, y0 = 0, w = 200, h = 200;

   // step control parameters
   volatile boolean stopped = false;
   /**
    * stopped is volatile so the spin loops in breakSmall and breakBig see the write made by run on
    * another thread; the default mode stops at every checkpoint.
    */
   int playmode = CONTROL_SHORTSTEP;

   public static final int
      CONTROL_PLAY = 0,
      CONTROL_SHORTSTEP = 1,
      CONTROL_LONGSTEP = 2;

   /**
    * Sets the stepping mode and clears the stop flag, which releases any thread spinning in
    * breakSmall or breakBig.
    */
   synchronized void run(int playmode) {
      this.playmode = playmode;
      stopped = false;
   }
   synchronized void stop() {
      stopped = true;
   }

   /**
    * Fine-step checkpoint: only short-step mode stops here by itself, but in any mode a stop
    * already requested through stop() also blocks. The caller repaints once, then busy-waits until
    * run clears the flag.
    */
   void breakSmall() {
      if (playmode == CONTROL_SHORTSTEP)
         stopped = true;

      if (stopped) {
         repaint();
         while (stopped)
            ;
      }
   }

   /**
    * Coarse-step checkpoint: short-step and long-step modes both stop here, so long-step mode
    * pauses only at these; play mode blocks only after an explicit stop().
    */
   void breakBig() {
      if (playmode == CONTROL_SHORTSTEP || playmode == CONTROL_LONGSTEP)
         stopped = true;

      if (stopped) {
         repaint();
         while (stopped)
            ;
      }
   }


   // patterns that can be enabled (or disabled)
   public static final int
      GRID = 0,
      AFLCENTER = 1,
      AFLLEFT = 2,
      AFLRIGHT = 3,
      TRIANGULATION = 4,
      CIRCLE = 5,
      TRIANGLE = 6,
      EDGE1 = 7,
      SITES = 8,
      SPLITLINE = 9,
      POINTVEC = 10,
      QUADEDGE = 11,
      QUADEDGE3 = 12,

      // dummy size field
      DUMMY = 13;

   /**
    * One visibility flag per layer constant, indexed by those constants; DUMMY sets the length, so
    * show or hide with DUMMY or above throws ArrayIndexOutOfBoundsException.
    */
   boolean enabled[] = new boolean[DUMMY];

   Display(DelaunayTriangulator dt) {
      this.dt = dt;
      // Clears every hook and hides all layers, so nothing draws until show is called.
      resetAll(true);
      setBackground(Color.white);
      addMouseListener(this);
   }
                    
   // point addition utilities
   public void addPoint(Vertex p) {  pts.add(p); }
   public void clearPoints() { pts.clear(); }
   public int numPoints() { return pts.size(); }
   /**
    * Returns a new array of the current point references; later changes to the list don't alter
    * it.
    */
   public Vertex[] getPoints() { 
      Vertex varray[] = new Vertex[pts.size()];
      pts.copyInto(varray);
      return varray;
   }

   // point generation utility
   public void generatePoints(int n, double xmin, double ymin, double xmax, double ymax) {
      // Appends n points drawn uniformly from [xmin, xmax) by [ymin, ymax); n of zero or less adds
      // nothing.
      for (int i=0; i<n; i++)
         pts.add(new Vertex(xmin+(xmax-xmin)*Math.random(), ymin+(ymax-ymin)*Math.random()));
   }

   public void enableAdding(boolean flag) { canAdd = flag; }

   public void mouseClicked(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
      e.consume();
      if (canAdd) {
         // add to the point list vector
         Vertex p = new Vertex(((e.getX() - x0) / ss + xoff), ((e.getY() - y0) / ss + yoff));
         pts.add(p);
         repaint();
      }
   }

   public void show(int what) { enabled[what] = true; }
   public void hide(int what) { enabled[what] = false; }

   // set the size of the drawing area in world coordinates
   public void setRange(double xoff, double yoff, double xsize, double ysize) {
      this.xoff = xoff; this.yoff = yoff; this.xsize = xsize; this.ysize = ysize;
      // One scale for both axes keeps the aspect ratio by taking the tighter fit: w = 200, h = 100
      // and a 10 by 10 range give ss = min(20, 10) = 10, leaving spare width.
      ss = Math.min(w/this.xsize, h/this.ysize);
   }
   public void setWindow(int x0, int y0, int w, int h) {
      this.x0 = x0; this.y0 = y0; this.w = w; this.h = h;
      ss = Math.min(this.w/this.xsize, this.h/this.ysize);
   }

   // painting utilities to convert coordinates
   int xconv(double x) { return ((int) ((x - xoff) * ss)) + x0; }
   /**
    * The cast truncates toward zero before the origin is added, and y is not flipped, so larger
    * world y appears lower on screen.
    */
   int yconv(double y) { return ((int) ((y - yoff) * ss)) + y0; } 
   int dconv(double d) { return (int) (d * ss); }


   // update functions
   public void setCenterAFL(AFL arc) { center = arc; }
   public void setLeftAFL(AFL arc) { left = arc; }
   public void setRightAFL(AFL arc) { right = arc; }
   public void setTriangulation(AFL arc) { tri = arc; }

   // set the underlying grid
   public void setGrid(UniformGrid ug) { this.ug = ug; }

   // circle and triangle
   public void setCircle(Vertex Sx, double rad) { this.S = Sx; this.rad = rad; }
   public void setTriangle(Vertex Ax, Vertex Bx, Vertex Cx) 
   { A = Ax; B = Bx; C = Cx; }

   // sites and the splitting line
   public void setSites(Vertex[] sites) { this.sites = sites; }
   public void setSplittingLine(int coord_x, double med_x) { coord = coord_x; med = med_x; }

   // single edges and QuadEdges
   public void setEdge1(Edge e) { E1 = e; }
   public void setQuadEdge(QuadEdge q) { Q = q; }
   public void setQuadEdge3(QuadEdge Q1, QuadEdge Q2, QuadEdge Q3) { 
      this.Q1 = Q1; this.Q2 = Q2; this.Q3 = Q3;
   }

   // reset all of the hooks
   public void resetAll(boolean enableflag) {
      // Drops every drawing hook but keeps pts; with enableflag false the visibility flags
      // survive, so the same layers reappear once new objects are set.
      ug = null;
      center = left = right = tri = null;
      S = A = B = C = null;
      sites = null;
      coord = -1;
      E1 = null;
      Q = Q3 = Q2 = Q1 = null;
      if (enableflag) {
         for (int i=0; i<DUMMY; i++)
            enabled[i] = false;
      }
   }

   
   public void paint(Graphics g) {
      // Recomputes the window on each paint from the current canvas size with a 10-pixel margin on
      // every side, which also refreshes ss.
      setWindow(10, 10, getWidth()-20, getHeight()-20);

      // Layers are drawn in this order, so the grid background comes first and the triangle,
      // circle and single edge land over everything else.
      if (ug != null && enabled[GRID]) {
         g.setColor(Color.lightGray);
         g.fillRect(xconv(ug.XMin()), yconv(ug.YMin()), dconv(ug.XSize()), dconv(ug.YSize()));
      }
      if (pts != null && enabled[POINTVEC]) {
         for (int j=0; j<pts.size(); j++) {
            Vertex v = (Vertex) (pts.elementAt(j));
            g.drawRect(xconv(v.x), yconv(v.y), 1, 1);
         }
      }
      if (sites != null && enabled[SITES]) {
         g.setColor(Color.black);
         for (int j=0; j<sites.length; j++)
            g.drawRect(xconv(sites[j].x), yconv(sites[j].y), 1, 1);
      }
      if (coord >= 0 && ug != null && enabled[SPLITLINE]) {
         g.setColor(Color.blue);
         if (coord == 0)
            g.drawLine(xconv(med), yconv(ug.YMin()), xconv(med), yconv(ug.YMax()));
         else
            g.drawLine(xconv(ug.XMin()), yconv(med), xconv(ug.XMax()), yconv(med));
      }

      if (tri != null && enabled[TRIANGULATION]) {
         g.setColor(Color.cyan);
         for (int i=0; i<tri.size(); i++) {
            QuadEdge qe = tri.get(i);
            g.drawLine(xconv(qe.orig().x), yconv(qe.orig().y), xconv(qe.dest().x), yconv(qe.dest().y));
         }
      }

      if (Q != null && enabled[QUADEDGE]) {
         g.setColor(Color.cyan);
         // Each paint hands extractEdges a new frame value and draws whatever edges it enumerates
         // from Q.
         Enumeration e = dt.extractEdges(Q, frame++);
         while (e.hasMoreElements()) {
            QuadEdge qe = (QuadEdge) e.nextElement();
            g.drawLine(xconv(qe.orig().x), yconv(qe.orig().y), xconv(qe.dest().x), yconv(qe.dest().y));
         }
      }

      if (center != null && enabled[AFLCENTER]) {
         g.setColor(Color.black);
         for (int i=0; i<center.size(); i++) {
            QuadEdge qe = center.get(i);
            g.drawLine(xconv(qe.orig().x), yconv(qe.orig().y), xconv(qe.dest().x), yconv(qe.dest().y));
         }
      }
      if (left != null && enabled[AFLLEFT]) {
         g.setColor(Color.green);
         for (int i=0; i<left.size(); i++) {
            QuadEdge qe = left.get(i);
            g.drawLine(xconv(qe.orig().x), yconv(qe.orig().y), xconv(qe.dest().x), yconv(qe.dest().y));
         }
      }
      if (right != null && enabled[AFLRIGHT]) {
         g.setColor(Color.green);
         for (int i=0; i<right.size(); i++) {
            QuadEdge qe = right.get(i);
            g.drawLine(xconv(qe.orig().x), yconv(qe.orig().y), xconv(qe.dest().x), yconv(qe.dest().y));
         }
      }

      if (enabled[QUADEDGE3]) {
         if (Q1 != null) {
            g.setColor(Color.green);
            g.drawLine(xconv(Q1.orig().x), yconv(Q1.orig().y), xconv(Q1.dest().x), yconv(Q1.dest().y));
            // A 3 by 3 square centred on the point 80 percent of the way from origin to
            // destination shows which end is the destination.
            g.drawRect(xconv(.2 * Q1.orig().x + .8 * Q1.dest().x)-1, 
                       yconv(.2 * Q1.orig().y + .8 * Q1.dest().y)-1,
                       3, 3);
         }
         if (Q2 != null) {
            g.setColor(Color.blue);
            g.drawLine(xconv(Q2.orig().x), yconv(Q2.orig().y), xconv(Q2.dest().x), yconv(Q2.dest().y));
            g.drawRect(xconv(.2 * Q2.orig().x + .8 * Q2.dest().x)-1, 
                       yconv(.2 * Q2.orig().y + .8 * Q2.dest().y)-1,
                       3, 3);
         }
         if (Q3 != null) {
            g.setColor(Color.gray);
            g.drawLine(xconv(Q3.orig().x), yconv(Q3.orig().y), xconv(Q3.dest().x), yconv(Q3.dest().y));
            g.drawRect(xconv(.2 * Q3.orig().x + .8 * Q3.dest().x)-1, 
                       yconv(.2 * Q3.orig().y + .8 * Q3.dest().y)-1,
                       3, 3);
         }
      }

      if (A != null && B != null && C != null && enabled[TRIANGLE]) {
         g.setColor(Color.red);
         g.drawLine(xconv(A.x), yconv(A.y), xconv(B.x), yconv(B.y));
         g.drawLine(xconv(B.x), yconv(B.y), xconv(C.x), yconv(C.y));
         g.drawLine(xconv(C.x), yconv(C.y), xconv(A.x), yconv(A.y));
      }


      if (S != null && enabled[CIRCLE]) {
         g.setColor(Color.red);
         // drawOval takes a bounding box, so its corner is the centre minus the radius and both
         // sides equal the diameter.
         g.drawOval(xconv(S.x-rad), yconv(S.y-rad), dconv(2*rad), dconv(2*rad));
      }

      if (E1 != null && enabled[EDGE1]) {
         g.setColor(Color.blue);
         g.drawLine(xconv(E1.orig().x), yconv(E1.orig().y),
                    xconv(E1.dest().x), yconv(E1.dest().y));
      }
   }
}
