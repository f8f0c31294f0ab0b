/*
 * Runs a Delaunay triangulation demo as an AWT applet or, through main, inside a frame: the user
 * generates or enters points, picks one of three algorithms and starts it with a play or step
 * button. init builds the panels and listeners and then starts a background thread whose run loop
 * spins while waiting is true, enabling the run buttons once the display holds more than two
 * points. A run button clears waiting and sets the display's play mode. The loop then copies the
 * display's points into sites, runs the chosen triangulator against the shared Display, appends
 * counts and elapsed time to the log, and sets waiting again.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class Delaunay extends Applet implements Runnable {
  boolean running = false;
  /**
   * Shared between the button listeners, which clear it, and the run thread, which polls it and
   * sets it again after each algorithm finishes.
   */
  boolean waiting = true;
  boolean canAddPoints = true;
  /**
   * Equals the Choice index, 0 InCoDe, 1 Delaunay Wall, 2 Guibas-Stolfi, and selects the case
   * taken in run.
   */
  int currentAlg = 0;
  /**
   * Number of random points Generate creates; the text field listener keeps it at 3 or more.
   */
  int rnd = 100;

  long startTime, endTime, time;

  private Thread myThread = null;

  Button b1 = new Button("  Process All  ");
  Button b2 = new Button("  Small Step  ");
  Button b3 = new Button("   Big Step   ");
  Button b4 = new Button("    Clear    ");
  Button b5 = new Button("   Generate   ");
  Choice c1 = new Choice();
  TextField t1 = new TextField(rnd + "", 6);
  TextArea log = new TextArea(4, 20);
  Panel p1 = new Panel();
  Panel p2 = new Panel();
  Panel p3 = new Panel();
  Panel p4 = new Panel();
  Vector pts = new Vector();
  /**
   * Points copied from the display at the start of a run; reset sets it back to null.
   */
  Vertex[] sites = null;

  DelaunayTriangulator dt = new DelaunayTriangulator();
  /**
   * The display is built around the same triangulator, and every algorithm call also receives it
   * so drawing state is updated while the triangulation proceeds.
   */
  Display disp = new Display(dt);

  public void init() {
    setLayout(new BorderLayout());

    p1.setLayout(new FlowLayout());
    p1.add(b1);
    p1.add(b2);
    p1.add(b3);
    p1.add(b4);
    p1.add(b5);

    c1.addItem("InCoDe");
    c1.addItem("Delaunay Wall");
    c1.addItem("Guibas-Stolfi");

    p2.setLayout(new GridLayout(3,2));
    p2.add(new Label("Algorithm "));
    p2.add(c1);
    p2.add(new Label("Random points "));
    p2.add(t1);

    p3.setLayout(new BorderLayout());
    p3.add("Center", log);
    p3.add("North", p2);

    // reset runs before the listeners exist and before the thread starts, so the run buttons begin
    // disabled until points are present.
    reset();

    p4.setLayout(new BorderLayout());
    p4.add("Center", disp);
    p4.add("South", p1);

    add("West", p4);
    add("East", p3);

    t1.addActionListener(
           new ActionListener() {
             public void actionPerformed(ActionEvent ev) {
               String arg = ev.getActionCommand();
               try {
                 // Input that is not an integer falls back to 100 and anything below 3 is raised
                 // to 3, so typing 1 leaves rnd at 3; the normalised value is then written back
                 // into the field.
                 rnd = Integer.valueOf(arg).intValue();
               } catch (NumberFormatException e) {
                 rnd = 100;
               }
               if (rnd < 3) rnd = 3;
               t1.setText(rnd + "");
             }
           });

    c1.addItemListener(
         new ItemListener() {
           public void itemStateChanged(ItemEvent ev) {
             // run reads currentAlg only when a run begins, and the chooser is disabled for the
             // length of a run.
             switch (c1.getSelectedIndex()) {
             case 0:
               currentAlg = 0;
               break;
             case 1:
               currentAlg = 1;
               break;
             case 2:
               currentAlg = 2;
               break;
             }
           }
         } );

    b1.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             // Clearing waiting lets run() leave its wait loop. Each run button passes its own
             // play mode to disp.run.
             if (waiting) waiting = false;
             disp.run(Display.CONTROL_PLAY);
             canAddPoints = false;
           }
         });

    b2.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             if (waiting) waiting = false;
             disp.run(Display.CONTROL_SHORTSTEP);
             canAddPoints = false;
           }
         });

    b3.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             if (waiting) waiting = false;
             disp.run(Display.CONTROL_LONGSTEP);
             canAddPoints = false;
           }
         });

    b4.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             reset();
           }
         } );

    b5.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             // Generate replaces any existing points with rnd new ones, passing bounds from 0 to 1
             // on both axes, and enables the run buttons at once instead of waiting for the run
             // thread to do it.
             disp.resetAll(true);
             disp.clearPoints();
             disp.enableAdding(true);
             disp.generatePoints(rnd, 0.0, 0.0, 1.0, 1.0);
             disp.show(Display.POINTVEC);
             disp.repaint();
             b1.setEnabled(true);
             b2.setEnabled(true);
             b3.setEnabled(true);
           }
         });

/* Start main thread */
    myThread = new Thread(this);
    // Started last, after every listener is registered; its loop has no exit and runs until the
    // program ends.
    myThread.start();
  }

  /**
   * Empties the display and its point set and disables the three run buttons; they come back only
   * when the run thread sees more than two points or Generate is pressed.
   */
  public void reset() {
    disp.resetAll(true);
    disp.clearPoints();
    disp.enableAdding(true);
    disp.show(Display.POINTVEC);
    disp.repaint();
    running = false;
    sites = null;
/* Reset buttons */
    b1.setEnabled(false);
    b2.setEnabled(false);
    b3.setEnabled(false);
    b4.setEnabled(true);
    b5.setEnabled(true);
    c1.setEnabled(true);
  }

/* Main loop */
  public void run() {
    while (true) {
/* Enable buttons and wait */
      c1.setEnabled(true);
      b4.setEnabled(true);
      b5.setEnabled(true);

      // A busy wait with no sleep: it keeps checking the display's point count so that points
      // added by hand re-enable the run buttons as soon as there are three.
      while (waiting) {
        if (disp.numPoints() > 2) {
          b1.setEnabled(true);
          b2.setEnabled(true);
          b3.setEnabled(true);
        }
      }

/* Disable buttons */
      c1.setEnabled(false);
      b4.setEnabled(false);
      b5.setEnabled(false);
/* Reset display and read points */
      disp.resetAll(true);
      disp.enableAdding(false);
      running = true;
      sites = disp.getPoints();
      disp.setSites(sites);
      disp.show(Display.SITES);

      // The static counters are zeroed before each run so the log reports figures for this run
      // only.
      DT.inCircleTests = 0;
      DT.delaunayTests = 0;
      DT.triangles = 0;

/* Execute selected algorithm */
      switch (currentAlg) {

      case 0:  /* Incremental construction */
        disp.show(Display.QUADEDGE);
        disp.show(Display.CIRCLE);
        disp.show(Display.TRIANGLE);
        disp.show(Display.AFLCENTER);
        startTime = System.currentTimeMillis();
        // InCoDe returns its first edge, which becomes the display's starting edge for drawing the
        // mesh.
        disp.setQuadEdge( dt.inCoDe(disp, sites) );
        endTime = System.currentTimeMillis();
        time = endTime - startTime;
        log.append("Algorithm: Incremental construction" + "\n");
        log.append("Total vertices: " + disp.numPoints() + "\n");
        log.append("Total triangles: " + DT.triangles + "\n");
        log.append("No. of Delaunay tests: " + DT.delaunayTests + "\n");
        break;

      case 1:  /* Delaunay Wall */
        disp.show(Display.QUADEDGE);
        disp.show(Display.GRID);
        disp.show(Display.CIRCLE);
        disp.show(Display.TRIANGLE);
        disp.show(Display.SPLITLINE);
        disp.show(Display.AFLCENTER);
        disp.show(Display.AFLLEFT);
        disp.show(Display.AFLRIGHT);
        startTime = System.currentTimeMillis();
        // The return value is discarded; deWall hands its first edge to the display itself through
        // setQuadEdge.
        dt.deWall(disp, sites);
        endTime = System.currentTimeMillis();
        time = endTime - startTime;
        log.append("Algorithm: Delaunay Wall" + "\n");
        log.append("Total vertices: " + disp.numPoints() + "\n");
        log.append("Total triangles: " + DT.triangles + "\n");
        log.append("No. of Delaunay tests: " + DT.delaunayTests + "\n");
        break;

      case 2:  /* Divide and Conquer */
        disp.show(Display.EDGE1);
        disp.show(Display.TRIANGLE);
        disp.show(Display.QUADEDGE);
        startTime = System.currentTimeMillis();
        EdgePair ep = dt.guibasStolfi(disp, sites);
        // Only the left edge of the returned pair goes to the display, and this case logs inCircle
        // tests instead of triangle and Delaunay-test counts.
        disp.setQuadEdge(ep.left);
        endTime = System.currentTimeMillis();
        time = endTime - startTime;
        log.append("Algorithm: Guibas-Stolfi" + "\n");
        log.append("Total vertices: " + disp.numPoints() + "\n");
        log.append("No. of inCircle tests: " + DT.inCircleTests + "\n");
        break;
      }

      log.append("Elapsed time: " + time + " msec" + "\n");
      log.append("\n");

      disp.repaint();
      running = false;
      // Setting waiting again sends the loop back to its wait phase, which re-enables the controls
      // for the next run.
      waiting = true;
    }
  }

  public static void main(String args[]) {
    Frame f = new Frame("Delaunay Triangulation");
    Delaunay delaunay = new Delaunay();
    f.add(delaunay);
    // Outside a browser init is called by hand after the applet is added to the frame, which also
    // starts the run thread.
    delaunay.init();
    f.setSize(680,480);
    f.setVisible(true);

    f.addWindowListener(
     new WindowAdapter() {
       public void windowClosing(WindowEvent e) {
         // Exiting the JVM is what ends the run thread, since its loop never returns.
         System.exit(0);
       }
     } );
  }
}
