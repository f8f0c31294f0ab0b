/**
 * Counters of one run, zeroed by Delaunay before each run, and the axis rule of deWall.
 */
public class DT {
   static int inCircleTests = 0;
   static int delaunayTests = 0;   // circumcentres
   static int triangles = 0;

   /**
    * The other axis: 0 and 1 alternate.
    */
   static int nextCoord(int coord) { return 1 - coord; }
}
