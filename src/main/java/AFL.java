import java.util.Vector;

/**
 * Active front list: the edges whose far side is still to be triangulated.
 */
public class AFL {
   private Vector edges = new Vector();

   public void put(QuadEdge e) { edges.add(e); }

   /**
    * When the front holds the edge between the same two vertices as e, in either direction, it is
    * removed and returned running the same way as e. Otherwise e is added and null is returned.
    */
   public QuadEdge putTest(QuadEdge e) {
      for (int i=0; i<edges.size(); i++) {
         QuadEdge q = (QuadEdge) edges.elementAt(i);
         if (q.orig() == e.orig() && q.dest() == e.dest()) {
            edges.removeElementAt(i);
            return q;
         }
         if (q.orig() == e.dest() && q.dest() == e.orig()) {
            edges.removeElementAt(i);
            return q.sym();
         }
      }
      edges.add(e);
      return null;
   }

   /**
    * Removes and returns the oldest edge.
    */
   public QuadEdge extract() {
      QuadEdge e = (QuadEdge) edges.elementAt(0);
      edges.removeElementAt(0);
      return e;
   }

   public boolean isEmpty() { return edges.isEmpty(); }
   public int size() { return edges.size(); }
   public QuadEdge get(int i) { return (QuadEdge) edges.elementAt(i); }
}
