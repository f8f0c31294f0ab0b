/**
 *<p> Title: Delaunay Triangulation </p>
 *<p> File:  Vertex2.java </p>
 *<p> Description: A class for representing a vertex in a Delaunay
 *                 mesh
**/

public class Vertex2{

	//	===========================
	//	Variables and constructor
	//	===========================
	
	/**
	 * The x-coordinate associated with this Vertex2
	 */
	double x;
	
	/**
	 * The y-coordinate associated with this Vertex2
	 */
	double y;
 
	/**
	 * Constructs a Vertex2 at the provided x and y coordinates.
	 * x and y are fields of the Vertex2
	 * 
	 * @param u the x-coordinate for the Vertex2
	 * @param v the y-coordinate for the Vertex2
	 */
	public Vertex2( double u, double v ){
		x = u;
		y = v;
	}

  //  ===========================
  //  Methods for computing distance
  //  ===========================
  
	/**
	 * Computes the Euclidean distance between two Vertex objects
	 * 
	 * @param a first Vertex object
	 * @param b second Vertex object
	 * @return the Euclidean distance between the two Vertex objects
	 */
	public static double distance(Vertex2 a, Vertex2 b) {
		// Unlike sqrDistance, this takes a square root; compare squared values when only ordering
		// matters.
		return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
	}

	/**
	 * Computes the squared Euclidean distance between two Vertex objects
	 * 
	 * @param a first Vertex object
	 * @param b second Vertex object
	 * @return the squared Euclidean distance between the two Vertex objects
	 */
	public static double sqrDistance(Vertex2 a, Vertex2 b) {
		return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
	}
	
	/**
	 * Determines if three Vertex objects are all co-linear
	 * 
	 * @param a first Vertex object
	 * @param b second Vertex object
	 * @param c third Vertex object
	 * @return true if the three Vertex objects are all co-linear; false otherwise
	 */
   public static boolean colinear(Vertex2 a, Vertex2 b, Vertex2 c){
	   // This is the ccw determinant tested for exactly 0.0; any rounding away from zero makes the
	   // points count as not colinear.
	   return a.x * (b.y - c.y) - a.y * (b.x - c.x) + (b.x * c.y - b.y * c.x) == 0;
   }
   
   //  ===========================
   //  Methods for testing Vertex Objects
   //  ===========================
   
   /**
    * Tests if a requested coordinate of the current Vertex object is less 
    * than the supplied x or y coordinate
    * 
    * @param medianValue the supplied value to test against (either x or y)
    * @param direction indicates which axis to test: 
    * 	0 ==> current object's x-coordinate and provided medianValue == x 
    * 	any other value ==> current object's y-coordinate and provided medianValue == y
    * @return -1 if the requested coordinate of the current Vertex object is 
    * less than the supplied medianValue; 1 otherwise
    */
   public int test( double medianValue, int direction ){
	   // Returns -1 only for strictly less, so a coordinate equal to medianValue yields 1.
	   if( direction == 0 ){
		   return ( this.x < medianValue )? -1 : 1; 
	   }
	   else{
		   return ( this.y < medianValue )? -1 : 1;
	   }
   }

  /**
   * Determines, using the sign of the orientation determinant, if three 
   * Vertex objects are oriented in a Counter-Clock-Wise (CCW) fashion.
   * 
   * @param u first Vertex object
   * @param v second Vertex object
   * @param w third Vertex object
   * @return true if the supplied Vertex objects are oriented CCW; false otherwise
   */
   static public boolean ccw(Vertex2 u, Vertex2 v, Vertex2 w){
	   // For a=(0,0), b=(1,0), c=(0,1) the determinant is 1, so true. A value of 0 (colinear)
	   // returns false.
	   return u.x * (v.y - w.y) - u.y * (v.x - w.x) + (v.x * w.y - v.y * w.x) > 0;
   }
   
   /**
    * Determines if the current Vertex, u and v are oriented CCW, i.e. if the 
    * current Vertex lies to the left of the directed edge from u to v.
    * 
    * @param u first Vertex object specify the edge
    * @param v second Vertex object specify the edge
    * @return true if the current Vertex, u and v are oriented CCW; false otherwise
    */
   public boolean ccw( Vertex2 u, Vertex2 v ){	            
       return 
       	this.x * (u.y - v.y) - this.y * (u.x - v.x) 
       	+ (u.x * v.y - u.y * v.x) > 0;     
   }
   
  //  ===========================
  //  Methods for computing Voroni centers
  //  ===========================
   
  /**
   * Computes the coordinates of the Voronoi center of the 
   * Delaunay triangle formed by connecting the three provided 
   * Vertex objects
   * 
   * @param a first Vertex object
   * @param b second Vertex object
   * @param c third Vertex object
   * @return a new Vertex object whose coordinates represent the 
   * Voronoi center of the three provded Vertex objects
   */
  public static Vertex2 findCenter(Vertex2 a, Vertex2 b, Vertex2 c){
     DT.delaunayTests++;
	 // For a=(0,0), b=(2,0), c=(0,2), k = 4 / -4 = -1. If the points are colinear the denominator
	 // is 0 and the coordinates become infinite or NaN; no exception is thrown.
	 double k = 
	  (-b.x * a.x - b.x * c.x + a.x * c.x - b.y * a.y - b.y * c.y 
	  + a.y * c.y + b.x * b.x + b.y * b.y) / 
	  (-b.x * c.y + b.x * a.y + a.x * c.y - a.x * b.y + b.y * c.x - a.y * c.x);	
	// Midpoint of a and c, offset by k/2 times a-to-c turned a quarter turn CCW. The example above
	// gives (1,1).
	return new Vertex2( (a.x + c.x - k * (c.y - a.y)) / 2.0,
	  (a.y + c.y - k * (a.x - c.x)) / 2.0 );
  }
  
  /**
   * Computes the Delaunay distance (squared) to the Voronoi center from
   * the first two vertices of three Vertex objects
   * 
   * @param a first Vertex object
   * @param b second Vertex object
   * @param c third Vertex object
   * @return the Delaunay distance (squared) to the Voronoi center from
   * the first two vertices of the given Vertex objects
   */
  public static double delaunayDistance( Vertex2 a, Vertex2 b, Vertex2 c ){
	  Vertex2 cent = findCenter( a, b, c );
	  // Squared circumradius, made negative when the center lies off c's side of line a-b.
	  // a=(0,0), b=(2,0), c=(1,0.5) gives center (1,-0.75) and -1.5625.
	  double d = sqrDistance( cent, a );
	  if( ccw(a,b,c) ){
	    if( !ccw(a,b,cent) )
	      d = -d;
	  }
	  else{
	    if( ccw(a,b,cent) )
	  	  d = -d;
	  }
	  return d;
  }
  
  //  ===========================
  //  Methods for determining if Vertex objects lie in a circle
  //  ===========================
   
  /**
   * Evaluates the in-circle determinant of the four passed in Vertex 
   * objects, testing d against the circle through a, b and c
   * 
   * @param a first Vertex object
   * @param b second Vertex object
   * @param c third Vertex object
   * @param d fourth Vertex object
   * @return true if the in-circle determinant is positive. False 
   * otherwise or if d is the same object as a, b or c
   */              
  public boolean inCircle( Vertex2 a, Vertex2 b, Vertex2 c, Vertex2 d ){
     // Identity, not coordinate, comparison. A copy of a, b or c at the same position duplicates a
     // row and yields 0, hence false.
     if(a == d || b == d || c == d)
    	 return false;
     
     DT.inCircleTests++;
     double e = a.x * a.x + a.y * a.y;
     double f = b.x * b.x + b.y * b.y;
     double g = c.x * c.x + c.y * c.y;
     double h = d.x * d.x + d.y * d.y;
     
     // Expanded along a's row of the matrix (x, y, x²+y², 1). Positive means d lies strictly
     // inside when a, b, c are CCW; clockwise order flips this, and points on the circle give
     // false.
     return a.x * det3x3(b.y, f, 1, c.y, g, 1, d.y, h, 1) 
       - a.y * det3x3(b.x, f, 1, c.x, g, 1, d.x, h, 1)
       + e * det3x3(b.x, b.y, 1, c.x, c.y, 1, d.x, d.y, 1) 
       - det3x3(b.x, b.y, f, c.x, c.y, g, d.x, d.y, h) > 0;
  }
  
  /**
   * Evaluates the in-circle determinant of the current Vertex object 
   * together with the three passed in Vertex objects.<br>
   * 
   * This is the same computation as the above, with the current Vertex 
   * object in place of the first point.
   * 
   * @param a first Vertex object
   * @param b second Vertex object
   * @param c third Vertex object
   * @return true if the in-circle determinant is positive. False 
   * otherwise or if c is the same object as the current Vertex, a or b
   */
  public boolean inCircle( Vertex2 a, Vertex2 b, Vertex2 c ){
	// Same as the four-argument test with this in place of a; c is the point tested.
	if(this == c || a == c || b == c)
    	 return false;
	 
     DT.inCircleTests++;
	 double e = this.x * this.x + this.y * this.y;
     double f = a.x * a.x + a.y * a.y;
     double g = b.x * b.x + b.y * b.y;
     double h = c.x * c.x + c.y * c.y;
     
     return this.x * det3x3(a.y, f, 1, b.y, g, 1, c.y, h, 1) 
       - this.y * det3x3(a.x, f, 1, b.x, g, 1, c.x, h, 1)
       + e * det3x3(a.x, a.y, 1, b.x, b.y, 1, c.x, c.y, 1) 
       - det3x3(a.x, a.y, f, b.x, b.y, g, c.x, c.y, h) > 0; 
  }

  /**
   * Computes the determinant of a 3x3 matrix of double values
   * 
   * @param a first row, first column
   * @param b first row, second column
   * @param c first row, third column
   * @param d second row, first column
   * @param e second row, second column
   * @param f second row, third column
   * @param g third row, first column
   * @param h third row, second column
   * @param i third row, third column
   * @return the computed determinant of the 3x3 matrix given by the 
   * input values
   */
  public static double det3x3(double a, double b, double c,
	  double d, double e, double f, double g, double h, double i ) {
	 // Expansion along the first row.
	 return(a * (e * i - f * h)
	   - b * (d * i - f * g) + c * (d * h - e * g));
  }
  
  //  ===========================
  //  Methods for sorting a list of Vertex2 objects
  //  ===========================
  
  /**
   * Sorts an array of Vertex objects using Merge Sort
   * 
   * @param array the list to be sorted using MergeSort
   */
  static public void mergeSort (Vertex2[] array) {
		mergeSort (array, 0, array.length);
	}
	
	/**
	 * Sorts a subsection of an array of points using Merge Sort
	 * 
	 * @param array the array to be sorted using MergeSort
	 * @param low the beginning index of the subsection of the array 
	 * to be sorted
	 * @param high the index one value beyond the end of the subsection 
	 * of the array to be sorted
	 */
	static public void mergeSort (Vertex2[] array, int low, int high) {
		// high is exclusive. Ranges holding fewer than two elements need no work.
		int n = high - low;
		if (n > 1) {				// default base case: n <= 1 (or bottom of recursion)
			if(n != 2){		// general case: split and merge
				// Odd counts put the extra element on the right: n=7 splits into 3 and 4.
				int mid = n / 2;
				mergeSort (array, low, low + mid);
				mergeSort (array, low + mid, high);
				Vertex2[] tempArray = new Vertex2[n];
				int src1 = low; int src2 = low + mid; 	// starting points for both subarrays
				// below, copy elements from sorted subarrays into tempArray
				for (int dest = 0; dest < n; dest++) {
					// Ties take the left element first, keeping equal vertices in their input
					// order.
					if (src1 >= low + mid) tempArray[dest] = array[src2++];
					else if (src2 >= high) tempArray[dest] = array[src1++];
					else if (compare(array[src1], array[src2])) tempArray[dest] = array[src2++];
					else tempArray[dest] = array[src1++];
				}
				// copy all elements in tempArray back into array
				for (int dest = 0; dest < n; dest++) {
					array[low + dest] = tempArray[dest];
				}
			} else{							// special case: two elements
				// Swaps only when strictly greater, matching the merge's tie rule.
				if(compare(array[low], array[low + 1])){
					Vertex2 temp = array[low];
					array[low] = array[low + 1];
					array[low + 1] = temp;
				}
			}
		}
	}

  /**
   * Method called from within MergeSort, to compare two points
   * @param a first Vertex object
   * @param b the second Vertex object
   * @return true if the x-coordinate of a is greater than the x-coordinate 
   * of b OR if the x-coordinates are equal and the y-coordinate of a is 
   * greater than the y-coordinate of b; false otherwise
   */
  static public boolean compare(Vertex2 a, Vertex2 b) {
		// Ascending by x, with y breaking ties on equal x.
		if (a.x != b.x)
			return a.x > b.x;
		return a.y > b.y;
	}
  
//  ===========================
  //  Miscellaneous methods
  //  ===========================

  /**
   * Returns the standard display of the current Vertex object
   * 
   * @return the current Vertex object formatted as (x,y)
   */
  public String toString(){
	  return new StringBuffer().append("(").append(x).append(",").
	  append(y).append(")").toString();
  }
  
   
}
