/**
 *<p> Title: Delaunay Triangulation </p>
 *<p> File:  Vertex.java </p>
 *<p> Description: A class for representing a vertex in a Delaunay
 *                 mesh.  This class supplies Vertex objecs, various 
 *                 utility functions like determinants, methods to 
 *                 sorts Vertex objects using MergeSort, and methods
 *                 to compute distances between Vertex objects.  </p>
**/

public class Vertex {

	//	======================================
	//	Variables and initialization methods
	//	======================================
	
	/**
	 * The x-coordinate associated with this Vertex
	 */
	double x;
	
	/**
	 * The y-coordinate associated with this Vertex
	 */
	double y;
 
	/**
	 * Constructs a Vertex at the provided x and y coordinates
	 * 
	 * @param x the x-coordinate associated with this Vertex
	 * @param y the y-coordinate associated with this Vertex
	 */
	public Vertex(double x, double y) {
		this.x = x;
		this.y = y;
	}

  //  =====================================
  //  Methods for computing distances
  //  =====================================
  
	/**
	 * Computes the Euclidean distance between two Vertex objects
	 * 
	 * @param u first Vertex object
	 * @param v second Vertex object
	 * @return the Euclidean distance between the two Vertex objects
	 */
	public static double distance(Vertex u, Vertex v) {
		return Math.sqrt((u.x - v.x) * (u.x - v.x) + (u.y - v.y) * (u.y - v.y));
	}

	/**
	 * Computes the squared Euclidean distance between two Vertex objects
	 * 
	 * @param u first Vertex object
	 * @param v second Vertex object
	 * @return the squared Euclidean distance between the two Vertex objects
	 */
	public static double sqrDistance(Vertex u, Vertex v) {
		// Skipping the square root keeps the same ordering, so squared distances can be compared
		// directly.
		return (u.x - v.x) * (u.x - v.x) + (u.y - v.y) * (u.y - v.y);
	}
	
	/**
	 * Determines if three Vertex objects are all co-linear
	 * 
	 * @param u first Vertex object
	 * @param v second Vertex object
	 * @param w third Vertex object
	 * @return true if the three Vertex objects are all co-linear; false otherwise
	 */
   public static boolean colinear(Vertex u, Vertex v, Vertex w){
	   // This is the same determinant as in ccw, twice the signed triangle area. Only inputs whose
	   // determinant comes out exactly 0.0 count as colinear.
	   return u.x * (v.y - w.y) - u.y * (v.x - w.x) + (v.x * w.y - v.y * w.x) == 0;
   }

   //  =============================
   //  Methods for testing Vertex objects
   //  =============================
   
   /**
    * Tests if a requested coordinate of the current Vertex object is greater 
    * than or equal to the supplied x or y coordinate
    * 
    * @param medianValue the supplied value to test against (either x or y)
    * @param direction indicates which axis to test: 
    * 	0 ==> current object's x-coordinate and provided medianValue == x 
    * 	any other value ==> current object's y-coordinate and provided medianValue == y
    * @return true if the requested coordinate of the current Vertex object is 
    * greater than or equal to the supplied medianValue; false otherwise
    */
   public boolean test( double medianValue, int direction ){
	   // A coordinate equal to medianValue tests true, so ties go to the upper side.
	   if( direction == 0 ){
		   return ( this.x >= medianValue ); 
	   }
	   else{
		   return ( this.y >= medianValue );
	   }
   }

   /**
    * Determines, using the sign of the orientation determinant, if three 
    * Vertex objects are oriented in a Counter-Clock-Wise (CCW) fashion
    * 
    * @param u first Vertex object
    * @param v second Vertex object
    * @param w third Vertex object
    * @return true if the supplied Vertex objects are oriented CCW; false otherwise
    */
   static public boolean ccw(Vertex u, Vertex v, Vertex w){
	   // For u=(0,0), v=(1,0), w=(0,1) the value is 1, so true. Colinear points give 0 and return
	   // false, just as clockwise points do.
	   return u.x * (v.y - w.y) - u.y * (v.x - w.x) + (v.x * w.y - v.y * w.x) > 0;
   }
   
   /**
    * Determines if the current Vertex, u and v are oriented CCW, i.e. if the 
    * current Vertex lies to the left of the directed edge from u to v.
    * 
    * NOTE: This method uses the same approach as the static <code>ccw</code> 
    * method within the same class, with the current Vertex as first point
    * 
    * @param u first Vertex object specify the edge
    * @param v second Vertex object specify the edge
    * @return true if the current Vertex, u and v are oriented CCW; false otherwise
    */
   public boolean ccw( Vertex u, Vertex v ){	            
       // This equals ccw(this, u, v). Swapping u and v flips the answer, except for colinear
       // points, which are false both ways.
       return 
       	this.x * (u.y - v.y) - this.y * (u.x - v.x) 
       	+ (u.x * v.y - u.y * v.x) > 0;     
   }

  //  =========================================
  //  Methods for computing Voronoi centers
  //  =========================================
   
  /**
   * Computes the coordinates of the Voronoi center of the 
   * Delaunay triangle formed by connecting the three provided 
   * Vertex objects
   * 
   * @param u first Vertex object
   * @param v second Vertex object
   * @param w third Vertex object
   * @return a new Vertex object whose coordinates represent the 
   * Voronoi center of the three provded Vertex objects
   */
  public static Vertex findCenter( Vertex u, Vertex v, Vertex w ){
     DT.delaunayTests++;
	 // k scales the perpendicular that carries the midpoint of u and w to the center. For u=(0,0),
	 // v=(2,0), w=(0,2), k = 4 / -4 = -1. Colinear inputs make the denominator 0, and double
	 // division then gives infinite or NaN coordinates rather than an exception.
	 double k = 
	  (-v.x * u.x - v.x * w.x + u.x * w.x - v.y * u.y - v.y * w.y 
	  + u.y * w.y + v.x * v.x + v.y * v.y) / 
	  (-v.x * w.y + v.x * u.y + u.x * w.y - u.x * v.y + v.y * w.x - u.y * w.x);
	
	// The center is the u-w midpoint plus k/2 times the u-to-w vector turned a quarter turn CCW.
	// With k=-1 above this gives (1,1).
	return new Vertex( (u.x + w.x - k * (w.y - u.y)) / 2.0,
	  (u.y + w.y - k * (u.x - w.x)) / 2.0 );
  }
  
  /**
   * Computes the Delaunay distance (squared) to the Voronoi center from
   * the first two vertices of three Vertex objects
   * 
   * @param u first Vertex object
   * @param v second Vertex object
   * @param w third Vertex object
   * @return the Delaunay distance (squared) to the Voronoi center from
   * the first two vertices of the given Vertex objects
   */
  public static double delaunayDistance( Vertex u, Vertex v, Vertex w ){
	  // Returns the squared circumradius, negated when the center is not on w's side of the
	  // directed line u-v. For u=(0,0), v=(2,0), w=(1,0.5) the center is (1,-0.75), so the result
	  // is -1.5625. With w=(0,2) it is +2.
	  Vertex c = findCenter( u, v, w );
	  double d = sqrDistance( c, u );
	  if( ccw(u,v,w) ){
	    if( !ccw(u,v,c) )
	      d = -d;
	  }
	  else{
	    if( ccw(u,v,c) )
	  	  d = -d;
	  }
	  return d;
  }

  //  ===========================================================
  //  Methods for determining if Vertex objects lie in a circle
  //  ===========================================================
   
  /**
   * Evaluates the in-circle determinant of the four passed in Vertex 
   * objects, testing t against the circle through u, v and w
   * 
   * NOTE: Expands the 4 x 4 matrix of cartesian coordinates into 
   * 3x3 determinants
   * 
   * @param u first Vertex object
   * @param v second Vertex object
   * @param w third Vertex object
   * @param t fourth Vertex object
   * @return true if the in-circle determinant is positive. False 
   * otherwise or if t is the same object as u, v or w
   */
  public boolean inCircle( Vertex u, Vertex v, Vertex w, Vertex t ){
     // This is a reference comparison. A distinct Vertex at the same coordinates as u, v or w is
     // still evaluated; it repeats a row, gives 0 and so returns false.
     if(u == t || v == t || w == t)
    	 return false;
     
     DT.inCircleTests++;
     // Squared norms form the lifted column of the 4x4 matrix whose rows are (x, y, x²+y², 1) for
     // u, v, w and t.
     double a = u.x * u.x + u.y * u.y;
     double b = v.x * v.x + v.y * v.y;
     double c = w.x * w.x + w.y * w.y;
     double d = t.x * t.x + t.y * t.y;
     
     // Cofactor expansion along u's row. With u, v, w CCW, a positive value means t is strictly
     // inside their circle: for u=(0,0), v=(2,0), w=(0,2), t=(1,1) gives 8 and t=(3,3) gives -24.
     // Clockwise u, v, w reverse the meaning, and points on the circle give 0.
     return u.x * det3x3(v.y, b, 1, w.y, c, 1, t.y, d, 1) 
       - u.y * det3x3(v.x, b, 1, w.x, c, 1, t.x, d, 1)
       + a * det3x3(v.x, v.y, 1, w.x, w.y, 1, t.x, t.y, 1) 
       - det3x3(v.x, v.y, b, w.x, w.y, c, t.x, t.y, d) > 0;
  }
  
  /**
   * Evaluates the in-circle determinant of the current Vertex object 
   * together with the three passed in Vertex objects
   * 
   * NOTE: Expands the 4 x 4 matrix of cartesian coordinates into 
   * 3x3 determinants
   * 
   * @param u first Vertex object
   * @param v second Vertex object
   * @param w third Vertex object
   * @return true if the in-circle determinant is positive. False 
   * otherwise or if w is the same object as the current Vertex, u or v
   */
  public boolean inCircle( Vertex u, Vertex v, Vertex w ){
	 // This is the four-argument test with this in place of u; w is the point tested.
	 if(this == w || u == w || v == w)
    	 return false;
	 
     DT.inCircleTests++;
	 double a = this.x * this.x + this.y * this.y;
     double b = u.x * u.x + u.y * u.y;
     double c = v.x * v.x + v.y * v.y;
     double d = w.x * w.x + w.y * w.y;
     
     return this.x * det3x3(u.y, b, 1, v.y, c, 1, w.y, d, 1) 
       - this.y * det3x3(u.x, b, 1, v.x, c, 1, w.x, d, 1)
       + a * det3x3(u.x, u.y, 1, v.x, v.y, 1, w.x, w.y, 1) 
       - det3x3(u.x, u.y, b, v.x, v.y, c, w.x, w.y, d) > 0; 
  }

  /**
   * Computes the determinant of a 3x3 matrix of double values
   * 
   * @param xx first row, first column
   * @param xy first row, second column
   * @param xz first row, third column
   * @param yx second row, first column
   * @param yy second row, second column
   * @param yz second row, third column
   * @param zx third row, first column
   * @param zy third row, second column
   * @param zz third row, third column
   * @return the computed determinant of the 3x3 matrix given by the 
   * input values
   */
  public static double det3x3(double xx, double xy, double xz,
	  double yx, double yy, double yz, double zx, double zy, double zz ) {
	 // Cofactor expansion along the first row.
	 return(xx * (yy * zz - yz * zy)
	   - xy * (yx * zz - yz * zx) + xz * (yx * zy - yy * zx));
  }
  
  //  ===========================================
  //  Methods for sorting a list of Vertex objects
  //  ===========================================
  
  /**
   * Sorts an array of Vertex objects using the Merge Sort algorithm
   * 
   * @param array the list to be sorted using MergeSort
   */
  static public void mergeSort (Vertex[] array) {
		mergeSort (array, 0, array.length);
	}
	
	/**
	 * Sorts a subsection of an array of Vertex objects using the Merge Sort 
	 * algorithm
	 * 
	 * @param array the array to be sorted using MergeSort
	 * @param low the beginning index of the subsection of the array 
	 * to be sorted
	 * @param high the index one value beyond the end of the subsection 
	 * of the array to be sorted
	 */
	static public void mergeSort (Vertex[] array, int low, int high) {
		// high is exclusive, so n is the element count. Ranges of 0 or 1 elements stay as they
		// are.
		int n = high - low;
		if (n > 1) {				// default base case: n <= 1 (or bottom of recursion)
			if(n != 2){		// general case: split and merge
				// The left half is the smaller one when n is odd, so n=5 splits into 2 and 3.
				int mid = n / 2;
				mergeSort (array, low, low + mid);
				mergeSort (array, low + mid, high);
				// The merge goes into a separate buffer because writing into array directly would
				// overwrite right-half elements not yet read.
				Vertex[] tempArray = new Vertex[n];
				int src1 = low; int src2 = low + mid; 	// starting points for both subarrays
				// below, copy elements from sorted subarrays into tempArray
				for (int dest = 0; dest < n; dest++) {
					// The right element is taken only when the left compares strictly greater.
					// Equal vertices therefore keep their order and the sort is stable.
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
				// The swap happens only on strictly greater, so equal pairs stay put, consistent
				// with the merge.
				if(compare(array[low], array[low + 1])){
					Vertex temp = array[low];
					array[low] = array[low + 1];
					array[low + 1] = temp;
				}
			}
		}
	}

  /**
   * Method called from within MergeSort, to compare two Vertex objects
   * @param a first Vertex object
   * @param b second Vertex object
   * @return true if the x-coordinate of a is greater than the x-coordinate 
   * of b OR if the x-coordinates are equal and the y-coordinate of a is 
   * greater than the y-coordinate of b.  False otherwise 
   */
  static public boolean compare(Vertex a, Vertex b) {
		// Sorts ascending by x, then by y. Since 0.0 == -0.0, those two x values fall through to
		// the y comparison.
		if (a.x != b.x)
			return a.x > b.x;
		return a.y > b.y;
	}
  
//  ===========================================
  //  Miscellaneous methods
  //  ===========================================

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
