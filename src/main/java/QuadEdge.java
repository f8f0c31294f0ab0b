/**
 * One directed edge of the quad-edge structure. Each edge is a group of four records: the two
 * directions of the edge and the two directions of its dual, reached from one another by rot.
 */
public class QuadEdge {
   private QuadEdge next, rot;
   private Vertex org;
   private boolean canonical = false;
   /**
    * Starts at 0, below every mark that extractEdges is given.
    */
   private int counter = 0;

   /**
    * A new edge from org to dest joined to nothing: each direction is alone in its origin ring.
    */
   public static QuadEdge makeEdge(Vertex org, Vertex dest) {
      QuadEdge q0 = new QuadEdge(), q1 = new QuadEdge(), q2 = new QuadEdge(), q3 = new QuadEdge();
      q0.rot = q1; q1.rot = q2; q2.rot = q3; q3.rot = q0;
      // The primal directions are their own next; the two dual ones are each other's.
      q0.next = q0; q1.next = q3; q2.next = q2; q3.next = q1;
      q0.org = org; q2.org = dest;
      q0.canonical = true;
      return q0;
   }

   // edge algebra
   public QuadEdge sym() { return rot.rot; }
   public QuadEdge onext() { return next; }
   public QuadEdge oprev() { return rot.next.rot; }
   public QuadEdge lnext() { return rot.rot.rot.next.rot; }
   public QuadEdge rprev() { return sym().next; }
   public Vertex orig() { return org; }
   public Vertex dest() { return sym().org; }

   /**
    * Joins the origin rings of a and b when they differ and splits them when they are one; the
    * rings of their left faces change the opposite way.
    */
   public static void splice(QuadEdge a, QuadEdge b) {
      QuadEdge alpha = a.next.rot;
      QuadEdge beta = b.next.rot;
      QuadEdge t = a.next;
      a.next = b.next;
      b.next = t;
      t = alpha.next;
      alpha.next = beta.next;
      beta.next = t;
   }
   public void splice(QuadEdge b) { splice(this, b); }

   /**
    * A new edge from a.dest() to b.orig(), so that a, the new edge and b share a left face.
    */
   public static QuadEdge connect(QuadEdge a, QuadEdge b) {
      QuadEdge e = makeEdge(a.dest(), b.orig());
      splice(e, a.lnext());
      splice(e.sym(), b);
      return e;
   }

   public static void deleteEdge(QuadEdge e) {
      splice(e, e.oprev());
      splice(e.sym(), e.sym().oprev());
   }

   // p strictly left or right of the directed edge
   public static boolean leftOf(Vertex p, QuadEdge e) { return Vertex.ccw(p, e.orig(), e.dest()); }
   public static boolean rightOf(QuadEdge e, Vertex p) { return Vertex.ccw(p, e.dest(), e.orig()); }
   public boolean rightOf(Vertex p) { return rightOf(this, p); }

   /**
    * True for the direction made by makeEdge, false for its sym.
    */
   public boolean isCanonical() { return canonical; }
   public int getCounter() { return counter; }
   public void setCounter(int counter) { this.counter = counter; }

   /**
    * Negative when both ends lie below cut on axis coord, positive when both lie at or above it,
    * 0 when the edge crosses it.
    */
   public int type(double cut, int coord) {
      boolean o = orig().test(cut, coord);
      boolean d = dest().test(cut, coord);
      if (o && d) return 1;
      if (!o && !d) return -1;
      return 0;
   }
}
