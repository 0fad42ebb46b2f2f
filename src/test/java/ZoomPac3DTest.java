/*
 * The tests open the real level window on the Swing event thread, take the game panel as the last
 * component of the content pane, and for most checks stop the game's thread so that only the test
 * calls step. Before a tick they set fields such as xpos, phase, drive, turbo or an enemy path's
 * points to force a case. They then read the result back from the screen grid, the label and the
 * engine's groups. The engine test builds its own scene and needs no window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Polygon;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

//The tests open the real window, press its buttons, and step a started level
public class ZoomPac3DTest{
	/**
	 * Stays null until start first runs, so several starts in one test share one window.
	 */
	OpenLevelZoomPac3D ol;
	
	@After
	public void close() throws Exception{
		if(ol != null)
			SwingUtilities.invokeAndWait(() -> ol.dispose());
	}
	
	// Opens the window if it is not open and presses the button of level i.
	ZoomPac3D start(int i) throws Exception{
		if(ol == null)
			SwingUtilities.invokeAndWait(() -> ol = new OpenLevelZoomPac3D());
		SwingUtilities.invokeAndWait(() -> ((JButton)ol.p1.getComponent(i)).doClick());
		// doClick runs start(name), which adds the game after p1, so the game is the last
		// component.
		Component[] shown = ol.getContentPane().getComponents();
		return (ZoomPac3D)shown[shown.length-1];
	}
	
	// Starts level i and ends its thread, so that the test steps the level alone.
	ZoomPac3D stopped(int i) throws Exception{
		ZoomPac3D game = start(i);
		game.running = false;
		game.t.join();
		return game;
	}
	
	// One tick with the player on cell x,y; a pending spin tick keeps it from moving on.
	void stepOn(ZoomPac3D game,int x,int y){
		game.xpos = x*50;
		game.ypos = y*50;
		game.phase = 0;
		game.drive = 1;
		game.step();
	}
	
	void waitFor(BooleanSupplier done) throws Exception{
		// Polls up to 50 times at 100 ms, about five seconds, then asserts once more so that a
		// timeout fails the test.
		for(int i = 0; i < 50 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}
	
	void press(ZoomPac3D game,int key){
		// The event goes straight to process, so no keyboard focus is needed.
		game.process(new KeyEvent(game,KeyEvent.KEY_PRESSED,0,0,key,KeyEvent.CHAR_UNDEFINED));
	}
	
	@Test
	public void aLevelStartsFromItsButtonAndEscReturnsToTheList() throws Exception{
		ZoomPac3D game = stopped(0);
		assertEquals(OpenLevelZoomPac3D.levels.length,ol.p1.getComponentCount());
		assertFalse(ol.p1.isVisible());
		
		// The level is read one byte per cell, x outer and y inner, 30 by 18 cells.
		InputStream in = OpenLevelZoomPac3D.getInputStream("level1");
		int balls = 0;
		for(int x = 0; x < 30; x++)
			for(int y = 0; y < 18; y++){
				int cell = in.read();
				// Cells 1 and 2 must be copied unchanged; any other cell the game did not turn
				// into 6 counts as a ball.
				if(cell == 1 || cell == 2)
					assertEquals(cell,game.screen[x][y]);
				else if(game.screen[x][y] != 6)
					balls++;
				if(cell == 3)
					assertEquals(x*50+","+y*50,game.xstart+","+game.ystart);
			}
		assertEquals(balls,game.treasures);
		
		// Unlike press, Robot sends a real Escape, so it reaches the key listener that start
		// attached to the focused game.
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		waitFor(() -> ol.p1.isVisible() && !game.isVisible());
		
		ZoomPac3D again = start(0);
		assertNotSame(game,again);
		assertTrue(again.isVisible() && again.t.isAlive() && again.lifes == 3);
	}
	
	@Test
	public void aStartedLevelDrawsThePlayerInItsView() throws Exception{
		ZoomPac3D game = start(0);
		waitFor(() -> !game.eng.picture.isEmpty());
		BufferedImage image = new BufferedImage(400,400,BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> game.eng.paint(image.getGraphics()));
		int yellow = 0;
		for(int x = 100; x < 300; x++)
			for(int y = 100; y < 300; y++)
				if(image.getRGB(x,y) == Color.yellow.getRGB())
					yellow++;
		assertTrue(yellow > 200);
	}
	
	@Test
	public void facesAreProjectedFarthestFirstAndUpsideDownWhileInverse(){
		EngineZoomPac3D eng = new EngineZoomPac3D();
		Group near = new Group(),far = new Group(),behind = new Group();
		// Near's first corner 100,10,20 projects to 200-300*10/100 = 170 and 200-300*20/100 = 140.
		near.add(Color.red, 100,10,20, 100,-10,20, 100,0,-20);
		far.add(Color.blue, 200,0,0, 200,10,0, 200,0,10);
		// A corner at x = 1 drops this face, leaving two.
		behind.add(Color.green, 1,0,0, 100,0,0, 100,10,0);
		eng.add(near);
		eng.add(far);
		eng.add(behind);
		eng.setOn();
		eng.move();
		assertEquals(2,eng.picture.size());
		// Far's largest squared distance, 200*200+10*10 = 40100, beats near's 10500, so blue comes
		// first.
		assertEquals(Color.blue,eng.picture.get(0)[2]);
		Polygon p = (Polygon)eng.picture.get(1)[1];
		assertEquals(Math.round(200 - eng.focalLength*0.1),p.xpoints[0]);
		assertEquals(Math.round(200 - eng.focalLength*0.2),p.ypoints[0]);
		
		eng.setInverseOn();
		eng.move();
		p = (Polygon)eng.picture.get(1)[1];
		// Inverse flips the sign of the scale, so the same corner lands at 230,260.
		assertEquals(Math.round(200 + eng.focalLength*0.1),p.xpoints[0]);
		assertEquals(Math.round(200 + eng.focalLength*0.2),p.ypoints[0]);
	}
	
	// The mean x,y of the corners of the body's faces, or of the faces in other colours (the face).
	double[] centre(Group g,boolean body){
		double[] sum = new double[3];
		// Face 0 holds the body colour, so body true takes the body's faces and false takes the
		// mouth and eyes.
		for(int i = 0; i < g.faces.size(); i++)
			if(g.colors.get(i).equals(g.colors.get(0)) == body)
				for(Vektor v : g.faces.get(i)){
					sum[0] += v.x;
					sum[1] += v.y;
					// sum[2] counts the corners for the mean.
					sum[2]++;
				}
		return new double[]{sum[0]/sum[2],sum[1]/sum[2]};
	}
	
	@Test
	public void enemiesWalkToOpenNeighbourCellsFacingTheirWay() throws Exception{
		ZoomPac3D game = stopped(1);
		int moves = 0;
		for(int tick = 0; tick < 300; tick++){
			ArrayList<double[]> before = new ArrayList<double[]>();
			for(Path path = game.pp.start; path != null; path = path.next)
				before.add(centre(path.gegner,true));
			game.step();
			int i = 0;
			for(Path path = game.pp.start; path != null; path = path.next){
				double[] from = before.get(i++),to = centre(path.gegner,true),face = centre(path.gegner,false);
				double dx = to[0]-from[0],dy = to[1]-from[1];
				// A path that stood still this tick is skipped.
				if(Math.abs(dx)+Math.abs(dy) < 1e-6)
					continue;
				moves++;
				assertEquals(50,Math.abs(dx)+Math.abs(dy),1e-6);
				int cell = game.screen[(int)to[0]/50][(int)to[1]/50];
				assertTrue(cell != 1 && cell != 2);
				double fx = face[0]-to[0],fy = face[1]-to[1];
				// The dot product above 0.99 times both lengths keeps the face within about 8
				// degrees of the step.
				assertTrue(dx*fx + dy*fy > 0.99*50*Math.hypot(fx,fy));
			}
		}
		assertTrue(moves > 100);
	}
	
	// The enemy's next point becomes cell 5,4, with no spin before it.
	void aimAtCell54(Path path){
		// 250/50 = 5 and 200/50 = 4; the zero drive means no spin tick before the step.
		path.xpoint = new int[]{250,250};
		path.ypoint = new int[]{200,200};
		path.drive = new int[2];
		path.cur = 1;
	}
	
	@Test
	public void touchingAnEnemyCostsALifeOrInTurboRemovesIt() throws Exception{
		ZoomPac3D game = stopped(0);
		Path path = game.pp.start;
		aimAtCell54(path);
		stepOn(game,5,4);
		// Three lives drop to two and the player goes back to the start.
		assertEquals(2,game.lifes);
		assertEquals(game.xstart+","+game.ystart,game.xpos+","+game.ypos);
		// The respawn's turbo tick lasts until the player stands on a whole cell again.
		PathPath enemies = game.pp;
		// An empty list keeps the enemies from touching the player while the respawn tick runs.
		game.pp = new PathPath();
		do
			game.step();
		while(game.phase > 0);
		assertEquals(game.xstart+50,game.xpos);
		game.pp = enemies;
		
		game.turbo = 5;
		// Rewinds the enemy onto cell 5,4 again.
		path.cur = 1;
		stepOn(game,5,4);
		assertEquals(2,game.lifes);
		assertFalse(path.active);
		game.step();
		// Turbo leaves the lives at two and marks the enemy inactive, and the next step takes its
		// group out of the engine.
		assertFalse(game.eng.groups.contains(path.gegner));
		
		path = path.next;
		aimAtCell54(path);
		game.turbo = 0;
		// With one life left, one touch ends the game.
		game.lifes = 1;
		stepOn(game,5,4);
		assertEquals("You lost!",ol.la.getText());
	}
	
	@Test
	public void upAndDownMoveOneCellUntilAWall() throws Exception{
		ZoomPac3D game = stopped(0);
		// Cell 1,4: open toward +x, the border wall toward -x.
		game.xpos = 50;
		game.ypos = 200;
		press(game,KeyEvent.VK_DOWN);
		assertEquals(100,game.xpos);
		press(game,KeyEvent.VK_UP);
		assertEquals(50,game.xpos);
		press(game,KeyEvent.VK_UP);
		assertEquals(50,game.xpos);
	}
	
	@Test
	public void theFreeCameraComesBackOverTheTopTheWayItWent() throws Exception{
		ZoomPac3D game = stopped(0);
		press(game,KeyEvent.VK_DELETE);
		// Down is pressed at most 30 times, until the camera has gone over the top.
		for(int i = 0; i < 30 && !game.inverse; i++)
			press(game,KeyEvent.VK_DOWN);
		assertTrue(game.inverse);
		for(int i = 0; i < 5; i++)
			press(game,KeyEvent.VK_UP);
		assertFalse(game.inverse || game.eng.inverse);
		// Five Ups turn it back, so the view is upright in both game and engine and alpha's cosine
		// is 1.
		assertEquals(1,Math.cos(game.alpha),1e-9);
	}
	
	@Test
	public void aLevelIsWonWhenItsLastBallIsEaten() throws Exception{
		ZoomPac3D game = stopped(1);
		game.pp = new PathPath();
		ArrayList<int[]> balls = new ArrayList<int[]>();
		for(int x = 0; x < 30; x++)
			for(int y = 0; y < 18; y++)
				if(game.screen[x][y] == 0 || game.screen[x][y] == 5)
					balls.add(new int[]{x,y});
		// The last ball is kept back to show that the level is won only by the final one.
		int[] last = balls.remove(balls.size()-1);
		for(int[] ball : balls)
			stepOn(game,ball[0],ball[1]);
		assertEquals("level2",ol.la.getText());
		stepOn(game,last[0],last[1]);
		assertEquals(0,game.treasures);
		assertEquals("You won!",ol.la.getText());
	}
}
