/**
 * Counters of one run, zeroed by Delaunay before each run, and the axis rule of deWall.
 */
public class DT {
   static int counter1 = 0;   // inCircle tests
   static int counter2 = 0;   // circumcentres
   static int counter3 = 0;   // triangles made

   /**
    * The other axis: 0 and 1 alternate.
    */
   static int nextCoord(int coord) { return 1 - coord; }
}
