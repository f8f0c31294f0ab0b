import java.util.Iterator;
import java.util.NoSuchElementException;

// Implementation of a uniform grid used for an optimized version of the
// Delaunay triangulation algorithm.
//
// The space of all input vertices is divided up into a grid, such that each
// cell contains on average a pre-specified number of points.
//
// The implementation of many operations makes use of a marking system, such
// that grid cells can be marked when they have been visited, and a subsequent
// call to 'resetAllMarks' will conveniently unmark all cells.
//
// An iterator class is implemented to retrieve the points in a particular grid
// cell.

//------------------------------------------------------------------------------

public class UniformGrid
{
	//---------------------------------------------------------------
	// Classes needed to represent the set of points in one particular
	// cell of a grid.
	//---------------------------------------------------------------

	// Class PointItem represents the nodes in the linked list of
	// points within each cell.  Each cell has a reference to the
	// first node of its list.
	class PointItem
	{
		Vertex point = null;
		PointItem next = null;
	};

	//----------------------------------------------------------------------

	// Class GridCell has a reference to the first PointItem in the list
	// of points.  The setMark() operation marks each cell, and these marks
	// can be reset all at once.  The mark is used to indicate that the
	// cell has already been processed.
	class GridCell
	{
		PointItem points = null;
		/**
		 * -1 differs from the initial currentMark of 0, so every cell starts unmarked.
		 */
		int mark = -1;
	};

	//----------------------------------------------------------------------

	// Specifies the cell coordinates of where a point is.  Each
	// coordinate is computed based on the point's position along
	// a given axis.
	class GridPosition
	{
		int x,y;

		// Constructor given a point, sets the grid indices of that point
		// according to the defined grid dimensions.

	GridPosition(Vertex point)
	{
		x = (int)((point.x - xoffset) / cellsize);
		y = (int)((point.y - yoffset) / cellsize);
		// Clamping puts points outside the grid, or on its far edge after rounding, into the
		// nearest border cell.
		if(x < 0) x = 0;
		if(x >= xsize) x = xsize - 1;
		if(y < 0) y = 0;
		if(y >= ysize) y = ysize - 1;
	};
	};

	//----------------------------------------------------------------------

	// Defines an interval of cells in the grid.  Each 'xy1' coordinate
	// is inclusive, and each 'xy2' is non-inclusive.  This class is
	// useful for defining a range of cells for methods which iterate
	// over a range of cells.  Those methods can use this class to split
	// up those cells in order to specify different treatment for each
	// cell.

	class GridInterval
	{
		int x1,y1;
		int x2,y2;

		// Constructor given four coordinate values, constructs this
		// interval to specify those values.

	GridInterval(int x1, int y1, int x2, int y2)
	{
		set(x1, y1, x2, y2);
	};

		// Constructor given a center point and a radius, constructs this
		// interval to encompass every cell intersecting the disk thus
		// defined.  The coordinates specifying an interval, x1,y1 and
		// x2,y2, are inclusive and non-inclusive respectively, where
		// x1,y1 is the upper-left cell, and x2,y2 is one beyond the
		// lower-right cell.

	GridInterval(Vertex center, double radius)
	{
		set(center, radius);
	};

		// Sets this interval to the entire grid, all cells.

	void set()
	{
		y1 = 0;
		x1 = 0;
		x2 = xsize;
		y2 = ysize;
	};

		// Sets this interval to the four given values.  Automatically
		// filters out invalid values based on negativity, and being too
		// large.  (The upper bounds may be one past the max index.)

	void set(int x1, int y1, int x2, int y2)
	{
		// Clamping to [0, xsize] and [0, ysize] keeps the bounds inside the grid. The interval may
		// end up empty when x1 >= x2 or y1 >= y2, and loops over it then do nothing.
		this.x1 = (x1 >= 0) ? x1 : 0;
		this.y1 = (y1 >= 0) ? y1 : 0;
		this.x2 = (x2 <= xsize) ? x2 : xsize;
		this.y2 = (y2 <= ysize) ? y2 : ysize;
	};

		// Sets this interval to encompass every cell intersecting the disk
		// defined with the given (center,radius).  The coordinates
		// specifying an interval this sets up, x1,y1 and x2,y2, are
		// inclusive and non-inclusive respectively, where x1,y1 is the
		// upper-left cell, and x2,y2 is one beyond the lower-right cell.

	void set(Vertex center, double radius)
	{
		set((int)((center.x - radius - xoffset) / cellsize),
			(int)((center.y - radius - yoffset) / cellsize),
			(int)((center.x + radius - xoffset) / cellsize) + 1,
			(int)((center.y + radius - yoffset) / cellsize) + 1);
	};

		// Returns string representation of this interval.

	public String toString()
	{
		if(x1 >= x2 || y1 >= y2)
			return "[empty]";
		else
			return "[" + x1 + ".." + (x2-1) + "][" + y1 + ".." + (y2-1) +
				"]";
	};
	};

	//----------------------------------------------------------------------

	// Iterates over the points stored in the linked list of one grid cell.
	class PointIterator implements Iterator
	{
		PointItem ptr = null;

	PointIterator(int x, int y)
	{
		ptr = grid[x][y].points;
	};

	public boolean hasNext()
	{
		return ptr != null;
	};

	public Object next()
	{
		if(ptr == null)
			throw new NoSuchElementException();
		Vertex point = ptr.point;
		ptr = ptr.next;
		return point;
	};

	public void remove()
	{
		// The lists are fixed once built in the constructor, so removal through the iterator is
		// not supported.
		throw new UnsupportedOperationException();
	};
	};

	//----------------------------------------------------------------------
	// Class implementation
	//----------------------------------------------------------------------

	// Class data

	// Two-dimensional array of cells.  xsize*ysize is the number of 
	// cells in the entire grid.
	private GridCell[][] grid = null;

	// Array of PointItem objects, only used for storage.
	private PointItem[] array = null;

	// Number of cells along each axis.
	private int xsize = 0, ysize = 0;

	// x,y coordinates of the upper-left corner of this grid in 2D space.
	private double xoffset = 0.0, yoffset = 0.0;

	// The cells are all squares, and this is the dimension along both
	// axes of all cells.
	private double cellsize = 0.0;
	
	// Contains the current mark value.  All cells with this mark value
	// are marked, and all cells with value != this are unmarked.  Each
	// cell has a 'mark' field, indicating its mark.
	private int currentMark = 0;

	//----------------------------------------------------------------------

	// Constructor given an array of points, initializes the structure of
	// this grid to write information into.
UniformGrid(Vertex[] vertices, int pointsPerCell)
{
	// There is one preallocated PointItem per vertex. The per-cell lists link these same nodes,
	// and the linear searches scan this array directly.
	array = new PointItem[vertices.length];
	for(int i = 0; i < array.length; i++)
		array[i] = new PointItem();

		// Find min and max values for each axis (these are the bounds
		// of the bounding box).
	double xmin, xmax, ymin, ymax;
	// At least one vertex is required; an empty array throws here.
	xmin = xmax = vertices[0].x;
	ymin = ymax = vertices[0].y;
	for(int i = 1; i < vertices.length; i++)
	{
		if(vertices[i].x < xmin) xmin = vertices[i].x;
		if(vertices[i].x > xmax) xmax = vertices[i].x;
		if(vertices[i].y < ymin) ymin = vertices[i].y;
		if(vertices[i].y > ymax) ymax = vertices[i].y;
	}

		// Compute the cell size based on the given points-per-cell
		// parameter.  Also compute the number of cells along each
		// axis, and derive the offsets accordingly.
	cellsize = Math.sqrt((xmax - xmin) * (ymax - ymin) / pointsPerCell);
	// Points all on one row or column span no area. The cells are then sized along the axis that
	// has extent, and the grid is one cell thick along the other.
	if(cellsize == 0)
		cellsize = Math.max(xmax - xmin, ymax - ymin) / pointsPerCell;
	// With width 10, height 5 and 50 points at 5 per cell, cellsize is sqrt(10), about 3.162. That
	// gives xsize 4 and ysize 2, and the grid overhangs the box by about 1.32 on each side along
	// x.
	xsize = Math.max((int)Math.ceil((xmax - xmin) / cellsize), 1);
	ysize = Math.max((int)Math.ceil((ymax - ymin) / cellsize), 1);
	// The slack left by rounding up the cell count is split evenly, centering the bounding box in
	// the grid.
	xoffset = xmin - (cellsize*xsize - (xmax - xmin)) / 2.0;
	yoffset = ymin - (cellsize*ysize - (ymax - ymin)) / 2.0;

		// Create the desired number of grid cells.
	grid = new GridCell[xsize][ysize];
	for(int x = 0; x < xsize; x++)
		for(int y = 0; y < ysize; y++)
			grid[x][y] = new GridCell();

		// Insert each point into the appropriate cell, via linked list.
	for(int i = 0; i < vertices.length; i++)
	{
		int xcoord = (int)((vertices[i].x - xoffset) / cellsize);
		int ycoord = (int)((vertices[i].y - yoffset) / cellsize);
		if(xcoord < 0) xcoord = 0;
		if(xcoord >= xsize) xcoord = xsize - 1;
		if(ycoord < 0) ycoord = 0;
		if(ycoord >= ysize) ycoord = ysize - 1;
		array[i].point = vertices[i];
		array[i].next = null;
		// Appending at the tail keeps each cell's points in input order.
		if(grid[xcoord][ycoord].points != null)
		{
				// If the grid cell is not empty (other points are
				// already in the linked list), then add the current
				// array[i] to the end of the list.
			PointItem item = grid[xcoord][ycoord].points;
			while(item.next != null)
				item = item.next;
			item.next = array[i];
		}
		else
		{
				// Grid cell is currently empty, put this item into
				// the head of the list thus making current array[i]
				// the first point item in this grid cell.
			grid[xcoord][ycoord].points = array[i];
		}
	}
};

	//----------------------------------------------------------------------

	// Object interrogation

	// Returns the number of cells along the X-axis.
public int XCells()
{
	return xsize;
};

	// Returns the number of cells along the Y-axis.
public int YCells()
{
	return ysize;
};

	// Returns the minimum and maximum coordinates of this grid along
	// the X and Y axes.
public double XMin()
{
	return xoffset;
};
public double YMin()
{
	return yoffset;
};
public double XMax()
{
	// This is the grid's extent, which may exceed the points' bounding box.
	return xoffset + xsize * cellsize;
};
public double YMax()
{
	return yoffset + ysize * cellsize;
};

	// Returns the lengths of this grid along both axes.
public double XSize()
{
	return xsize * cellsize;
};
public double YSize()
{
	return ysize * cellsize;
};

	// Returns the length (on a side) of the cells in this grid.
public double CellSize()
{
	return cellsize;
};

	// Returns an iterator that will iterate over the points in cell x,y.
public PointIterator cellIterator(int x, int y)
{
	return new PointIterator(x,y);
};

	//----------------------------------------------------------------------

	// Marking operations

	// Resets the marks on all the cells in this grid.
void resetAllMarks()
{
	// Bumping the counter unmarks every cell at once, since no cell holds the new value yet.
	currentMark++;
};

	// Marks the cell x,y.
void setMark(int x, int y)
{
	grid[x][y].mark = currentMark;
};

	// Unmarks the cell x,y.
void unsetMark(int x, int y)
{
	// Any value other than currentMark reads as unmarked.
	grid[x][y].mark = currentMark - 1;
};

	// Returns whether or not the given cell is marked.
boolean isMarked(int x, int y)
{
	return (grid[x][y].mark == currentMark);
};

	//----------------------------------------------------------------------

	// Miscellaneous operations

	// Returns the total number of points in all cells within each 
	// respective boundary.
public int numPoints(int xmin, int ymin, int xmax, int ymax)
{
	int n = 0;
	// The max bounds are exclusive, as in GridInterval.
	for(int x = xmin; x < xmax; x++)
		for(int y = ymin; y < ymax; y++)
		{
			PointIterator iter = cellIterator(x,y);
			while(iter.hasNext())
			{
				iter.next();
				n++;
			}
		}
	return n;
};

	// 'Pseudo-median' calculation:  Returns an approximate median coordinate
	// along the given axis.  Specifically, this uses only the number of
	// points in each cell to find the column (or row) of cells nearest to
	// the median, and then returns the mean coordinate of the points in
	// that column (or row).
public double pseudoMedian(int dim)
{
	int x = 0, y = 0;
	int mincount = 0, maxcount = 0, total = 0;
	double median = 0.0;
	switch(dim)
	{
	case 0:
			// Determine which cell x-coordinate is 'closest' to the
			// median by advancing each side one cell at a time, based
			// on whichever side currently has the lesser count.
		x = 0;
		// x and y close in from both ends, always moving the side with the smaller count, and meet
		// at the median column. With column counts 3,1,4,2 the sides meet at column 1.
		y = xsize - 1;
		while(x < y)
		{
			if(mincount <= maxcount)
			{
				mincount += numPoints(x,0,x+1,ysize);
				x++;
			}
			else
			{
				maxcount += numPoints(y,0,y+1,ysize);
				y--;
			}
		}
		for(y = 0; y < ysize; y++)
		{
			PointIterator iter = cellIterator(x,y);
			while(iter.hasNext())
			{
				median += ((Vertex) iter.next()).x;
				total++;
			}
		}
		// An empty median column falls back to its left edge.
		if(total > 0)
			median /= total;
		else
			median = x * cellsize + xoffset;
		break;
	case 1:
		x = 0;
		y = ysize - 1;
		while(x < y)
		{
			if(mincount <= maxcount)
			{
				mincount += numPoints(0,x,xsize,x+1);
				x++;
			}
			else
			{
				maxcount += numPoints(0,y,xsize,y+1);
				y--;
			}
		}
		for(int i = 0; i < xsize; i++)
		{
			PointIterator iter = cellIterator(i,x);
			while(iter.hasNext())
			{
				median += ((Vertex) iter.next()).y;
				total++;
			}
		}
		if(total > 0)
			median /= total;
		else
			median = x * cellsize + yoffset;
		break;
	}
	return median;
};

	//----------------------------------------------------------------------
	// Linear-search counterpart of findNearestPoint: finds the nearest
	// neighbor to a given point.  The grid structure is not required here.

	public Vertex findNearestPointLinear(Vertex start)
{
	Vertex best = null;
	double bestDist = 0;
	for(int i = 0; i < array.length; i++)
	{
		// Points are compared by identity, so start is skipped but a distinct vertex at the same
		// position can be returned at distance 0. The result is null when no other point exists.
		if(array[i].point != start)
		{
			double dist = Vertex.sqrDistance(start, array[i].point);
			if(best == null || dist < bestDist)
			{
				best = array[i].point;
				bestDist = dist;
			}
		}
	}
	return best;
};

	//----------------------------------------------------------------------
	// Linear-search counterpart of findDelaunayPoint: finds the next point
	// by delaunay criterion from a given edge.  The grid structure is not
	// required here.

	public Vertex findDelaunayPointLinear(Vertex start, Vertex last)
{
	Vertex best = null;
	double bestDist = 0;
	// Only points strictly left of start->last, by Vertex.ccw, are candidates.
	for(int i = 0; i < array.length; i++)
		if(array[i].point != start && array[i].point != last)
			if(Vertex.ccw(start, last, array[i].point))
			{
				double dist = Vertex.delaunayDistance(
					start, last, array[i].point);
				if(best == null || dist < bestDist)
				{
					best = array[i].point;
					bestDist = dist;
				}
			}
	return best;
};

	//----------------------------------------------------------------------

	// Finds the first possible nearest neighbor point to pt, by searching
	// cells nearby pt's cell, rather than using the entire point array.

public Vertex findFirst(Vertex pt)
{
	resetAllMarks();
	Vertex first = null;
	GridPosition cell = new GridPosition(pt);
	GridInterval interval =
		new GridInterval(cell.x,cell.y,cell.x+1,cell.y+1);
	// The ring grows by one cell on each side per pass, and marks keep inner cells from being read
	// twice. The point found is only a first candidate, not necessarily the nearest.
	while(first == null)
	{
		for(int i = interval.x1; i < interval.x2; i++)
		for(int j = interval.y1; j < interval.y2; j++)
		{
			if(!isMarked(i,j))
			{
				PointIterator iter = cellIterator(i,j);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					if(v != pt)
						return v;
				}
				setMark(i,j);
			}
		}
		// Once the interval covers the whole grid, no cell remains to search. The result is null
		// when pt is the only point.
		if(interval.x1 == 0 && interval.y1 == 0 &&
			interval.x2 == xsize && interval.y2 == ysize)
			break;
		interval.set(interval.x1 - 1, interval.y1 - 1,
			interval.x2 + 1, interval.y2 + 1);
	}
	return first;
};

	//----------------------------------------------------------------------

	// Finds the nearest neighbor of 'pt' in this grid structure.  This
	// method assumes that the list of points has been added to the grid.

public Vertex findNearestPoint(Vertex pt)
{
	// findFirst leaves the cells it emptied marked, and marks are not reset here, so the disk
	// search below skips them. The cell where findFirst stopped stays unmarked and is searched
	// again, since it may hold a closer point.
	Vertex best = findFirst(pt);
	if(best == null)
		return null;
	double d = Vertex.distance(pt, best);
	GridInterval interval = new GridInterval(pt, d);
	for(int i = interval.x1; i < interval.x2; i++)
	for(int j = interval.y1; j < interval.y2; j++)
	{
		if(!isMarked(i,j))
		{
			PointIterator iter = cellIterator(i,j);
			while(iter.hasNext())
			{
				Vertex v = (Vertex) iter.next();
				if(v != pt)
				{
					double dist = Vertex.distance(v, pt);
					if(dist < d)
					{
						d = dist;
						best = v;
						// The radius only shrinks, so the new interval lies within the old one.
						// The loops reread the bounds and stop sooner without needing a restart.
						interval.set(pt, d);
					}
				}
			}
			setMark(i,j);
		}
	}
	return best;
};

	//----------------------------------------------------------------------

	// Finds the Delaunay point for the edge from 'start' to 'last' in this
	// grid structure.
public Vertex findDelaunayPoint(Vertex start, Vertex last)
{
	resetAllMarks();
	Vertex best = null;
	// The search starts from the cell of the edge's midpoint. The first left-side point found only
	// seeds the circle test below.
	Vertex middle = new Vertex(0.5 * (start.x + last.x),
		0.5 * (start.y + last.y));
	GridPosition cell = new GridPosition(middle);
	GridInterval interval =
		new GridInterval(cell.x,cell.y,cell.x+1,cell.y+1);
	outer:
	while(best == null)
	{
		for(int i = interval.x1; i < interval.x2; i++)
		for(int j = interval.y1; j < interval.y2; j++)
		{
			if(!isMarked(i,j))
			{
				PointIterator iter = cellIterator(i,j);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					if(v != start &&
						v != last &&
						Vertex.ccw(start, last, v))
					{
						best = v;
						break outer;
					}
				}
				setMark(i,j);
			}
		}
		if(interval.x1 == 0 && interval.y1 == 0 &&
			interval.x2 == xsize && interval.y2 == ysize)
			break;
		interval.set(interval.x1 - 1, interval.y1 - 1,
			interval.x2 + 1, interval.y2 + 1);
	}
	if(best == null)
		return null;
	Vertex c = Vertex.findCenter(start, last, best);
	double radius = Vertex.distance(c, start);
	// The radius is signed: negative when the circumcenter lies right of start->last. A smaller
	// signed radius means a circle reaching less far into the left side, so the least value wins
	// the Delaunay test. The search interval still uses its magnitude.
	if(!Vertex.ccw(start, last, c))
		radius = -radius;
	interval.set(c, Math.abs(radius));
	for(int i = interval.x1; i < interval.x2; i++)
	column:
	for(int j = interval.y1; j < interval.y2; j++)
	{
		if(!isMarked(i,j))
		{
			PointIterator iter = cellIterator(i,j);
			while(iter.hasNext())
			{
				Vertex free = (Vertex) iter.next();
				if(free != start && free != last &&
					Vertex.ccw(start, last, free))
				{
					Vertex c2 = Vertex.findCenter(start, last, free);
					double r2 = Vertex.distance(c2, start);
					if(!Vertex.ccw(start, last, c2))
						r2 = -r2;
					if(r2 < radius)
					{
						radius = r2;
						c = c2;
						best = free;

						// The old bounds are saved so the check below can tell whether the new
						// circle reaches left of, above or below the cells already scanned. Growth
						// to the right needs no restart because the outer loop rereads
						// interval.x2.
						int x1 = interval.x1;
						int y1 = interval.y1;
						int y2 = interval.y2;
						interval.set(c, Math.abs(radius));
							// The interval grew beyond the cells already
							// scanned: restart from its new left edge.
						if(interval.x1 < x1 ||
							interval.y1 < y1 ||
							interval.y2 > y2)
						{
							// Setting i one before the new left edge lets the outer loop's i++
							// land on interval.x1. Cells already marked are skipped on the rescan,
							// so only newly covered cells are read.
							i = interval.x1 - 1;
							break column;
						}
					}
				}
			}
			setMark(i,j);
		}
	}
	return best;
};

	//----------------------------------------------------------------------

	// Returns a new trivial QuadEdge object whose origin is left of the
	// line, destination is right of the line, and length of the edge is
	// minimized for that.  Returns null if either a left or right point
	// cannot be found at all.

public QuadEdge findShortestCrossEdge(double coord, int axis)
{
	Vertex left = null, right = null;
	double dist = 0;
	// The cell holding coord on either axis, clamped into the grid as the points themselves are.
	GridPosition start = new GridPosition(new Vertex(coord, coord));
	switch(axis)
	{
	case 0:
		// Columns are scanned from the one holding coord toward lower indices. The first column
		// that yields a point below coord ends the search, as every column further out lies
		// farther from coord.
		for(int x = start.x;
			left == null && x >= 0; x--)
			for(int y = 0; y < ysize; y++)
			{
				PointIterator iter = cellIterator(x,y);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					double d = Math.abs(v.x - coord);
					if(v.x < coord && (left == null || d < dist))
					{
						left = v;
						dist = d;
					}
				}
			}
		if(left == null)
			return null;

		for(int x = start.x,
			sentry = xsize; x < sentry; x++)
			for(int y = 0; y < ysize; y++)
			{
				PointIterator iter = cellIterator(x,y);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					double d = Vertex.distance(left, v);
					if(v.x >= coord && (right == null || d < dist))
					{
						right = v;
						dist = d;
						// Any point beyond coord + dist is farther than dist from left, since left
						// lies below coord. With coord 5, dist 2, xoffset 0 and cellsize 1, sentry
						// is 8, so columns 8 and up are skipped.
						sentry = (int)((coord + dist - xoffset)
							/ cellsize) + 1;
						if(sentry > xsize)
							sentry = xsize;
					}
				}
			}
		break;

	case 1:
		for(int y = start.y;
			left == null && y >= 0; y--)
			for(int x = 0; x < xsize; x++)
			{
				PointIterator iter = cellIterator(x,y);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					double d = Math.abs(v.y - coord);
					if(v.y < coord && (left == null || d < dist))
					{
						left = v;
						dist = d;
					}
				}
			}
		if(left == null)
			return null;
		for(int y = start.y,
			sentry = ysize; y < sentry; y++)
			for(int x = 0; x < xsize; x++)
			{
				PointIterator iter = cellIterator(x,y);
				while(iter.hasNext())
				{
					Vertex v = (Vertex) iter.next();
					double d = Vertex.distance(left, v);
					if(v.y >= coord && (right == null || d < dist))
					{
						right = v;
						dist = d;
						sentry = (int)((coord + dist - yoffset)
							/ cellsize) + 1;
						if(sentry > ysize)
							sentry = ysize;
					}
				}
			}
		break;
	}
	if(right == null)
		return null;
	// The edge runs from the point below coord to the one at or above it.
	return QuadEdge.makeEdge(left, right);
};
};

//------------------------------------------------------------------------------
// end of file
//------------------------------------------------------------------------------
