/**
 * Bundles two quad-edges, left and right, as one public mutable pair.
 */
public class EdgePair {
   public QuadEdge left;
   public QuadEdge right;


   public EdgePair(QuadEdge left, QuadEdge right) {
      this.left = left;
      this.right = right;
   }
}
