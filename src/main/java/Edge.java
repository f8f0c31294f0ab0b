/**
 * Holds a directed segment between two vertices, giving its endpoints and Euclidean length;
 * sqrLength returns the same value before the square root, and toString prints
 * [origin,destination].
 */
public class Edge {
   Vertex or, de;

   public Edge(Vertex or, Vertex de) {
      this.or = or;
      this.de = de;
   }

   public double length() {
      return Math.sqrt((or.x - de.x) * (or.x - de.x) + (or.y - de.y) * (or.y - de.y));
   }

   public double sqrLength() {
      return (or.x - de.x) * (or.x - de.x) + (or.y - de.y) * (or.y - de.y);
   }

   public Vertex orig() { return or; }
   public Vertex dest() { return de; }

   public String toString() {
      return new StringBuffer().append("[").append(or).append(",").append(de).append("]").toString();
   }
}
