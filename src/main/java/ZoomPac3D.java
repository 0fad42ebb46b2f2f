/*
 * Runs a 3D maze game on a Swing panel. The player eats balls on a 30 by 18 grid of 50-unit cells
 * while enemies move along paths. The constructor reads the level grid, builds the scene into the
 * engine and starts a thread whose run loop calls step and draws one frame about every 100 ms. The
 * key handler either queues turns and cell jumps for the player or orbits the camera. Key handling
 * and the frame loop share the player position, the camera angles and the movement counters, and
 * they coordinate through the wall flag.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

//Here I create the gameshell
class ZoomPac3D extends JPanel implements Runnable{
	Thread t;
	/**
	 * Player position in world units; its cell is position/50, so cell (3,2) is at (150,100).
	 */
	int xpos = 0,ypos = 0;
	int xdrift = 0, ydrift = 0;  
	String name;
	/**
	 * Level grid indexed [x][y] with codes 0 ball, 1 and 2 walls, 5 turbo ball and 6 eaten;
	 * loadScreen turns codes 3 and 4 into 0.
	 */
	int[][] screen;
	/**
	 * Keeps the group built for each cell so step can remove a ball from the engine when it is
	 * eaten.
	 */
	Group[][] groupscreen;
	Group[][] groupscreenb;
	Group player;
	int width = 0,height = 0;
	int lifes = 3;
	int points = 0;
	/**
	 * Balls left to eat; the level is won when this reaches 0.
	 */
	int treasures = 0;
	int xstart = 0, ystart = 0;
	/**
	 * True while run has the engine transformed into camera space; keyPressedb waits for false
	 * before moving the player group.
	 */
	boolean wall = true;
	boolean inverse = false;
	/**
	 * Arrow keys move the player when true and orbit the camera when false; Delete toggles it.
	 */
	boolean moveplayer = true; 
	/**
	 * Camera azimuth, kept in 0 to 2π, and tilt, starting at π/4 and kept inside ±π/2.
	 */
	double alpha = 0,beta = Math.PI/4.0;
	/**
	 * camerapos follows the player at height 300; cameraposplus is the eye offset of length 300
	 * toward alpha.
	 */
	Vektor camerapos,cameraposplus;
	PathPath pp;
	Bomb [] bombs = new Bomb[100];
	
	EngineZoomPac3D eng;
	OpenLevelZoomPac3D ol;
	
	boolean endfirst = true;
	boolean running = true;
	
	Color pcolor,pcolor2;
	/**
	 * drive is the remaining eighth-turn ticks, with its sign giving the spin; direction 0 to 3
	 * means +x, +y, -x, -y; the b fields are queued values that step takes on at a cell boundary.
	 */
	int turbo = 0,drive = 0,direction = 0,turbob = 0, driveb = 0,directionb = 0;
	/**
	 * Movement sub-steps left in the current cell; from 4 the player moves 12, 12, 12 and 14,
	 * which adds up to one 50-unit cell.
	 */
	int phase = 4;
	private static final long serialVersionUID = 5824458367724124046L;
	
	public ZoomPac3D(OpenLevelZoomPac3D ol,String name){
		setLayout(null);
		this.ol = ol;
		pcolor = Color.yellow;
		pcolor2 = Color.red;
		
		eng = new EngineZoomPac3D();
		eng.setStatus("");
		add(eng);	
		eng.setBounds(0,40,400,400);
		
		setVisible(true);
		
		this.name = name;
		pp = new PathPath();
		screen = new int[30][18];
		
		groupscreen = new Group[30][18];
		groupscreenb = new Group[30][18];
		// The player must exist before loadScreen, which moves it to the start cell and adds it to
		// the engine.
		player = ObjectGenerator.getPac(pcolor,Color.darkGray,new Color(254,0,0),Color.blue);
		// Shifting to the origin before the rotation and back after it turns the model a quarter
		// turn about its centre (25,25,25).
		player.transform(-25, -25, -25);
		player.rotLeft(Math.PI/2.0);
		player.transform(25, 25, 25);		
		// loadScreen has to run before build, because build reads the codes after 3 and 4 have
		// been rewritten.
		loadScreen();
		build();
		
		
		t = new Thread(this);
		t.start();
	}
	
	public void setWallOn(){
		wall = true;
	}
	
	public void setWallOff(){
		wall = false;
	}
	
	public void loadScreen(){
		int x,y;
		
		try{		
		InputStream in1 = OpenLevelZoomPac3D.getInputStream(name);
		
		// One byte per cell, read column by column, so 540 bytes in total.
		for(x = 0; x < 30; x++)
		 for(y = 0; y < 18; y++){
			 screen[x][y] = in1.read();			 
			 
			 //Player
			 if(screen[x][y] == 3){
				 // For example, cell (3,2) gives a start of (150,100) and a camera at
				 // (175,125,300).
				 xpos = x*50;
				 ypos = y*50;				 
				 xstart = xpos;
				 ystart = ypos;
				 
				 camerapos = new Vektor(xpos+25,ypos+25,300);
				 cameraposplus = new Vektor(-Math.cos(alpha)*300,-Math.sin(alpha)*300,0);
				 
				 player.transform(xpos, ypos, 0);	
				 eng.add(player);
				 
				 // The start cell becomes an ordinary cell, with a ball that is counted below.
				 screen[x][y] = 0;
			 } 
			
			//Path
			 if(screen[x][y] == 4){
				 screen[x][y] = 0;
				 				 
				 // Each enemy path starts at its grid cell; pp links the paths and step walks them
				 // through next.
				 Path path = new Path(eng,screen,x,y);
				 
				 pp.add(path);
			 }
			 
			 // Counted after 3 and 4 became 0, as build puts a ball on every 0 and 5.
			 if(screen[x][y] == 0 || screen[x][y] == 5)
			 	treasures++;	
		 }	 
		in1.close();
		}
		catch(Exception e){}
	}

	/**
	 * Each frame runs step, moves the whole engine into the camera's view, draws, sleeps, and then
	 * undoes the view so that step and the key handler always work in world coordinates.
	 */
	public void run(){
	int cur = 0;	
		while(running){
			step();
			
			if(cur >= 100){
				cur = 0;
				System.gc();
			}
			
			cur++;
			
			
			cameraposplus.x = Math.cos(alpha)*300.0;
			cameraposplus.y = Math.sin(alpha)*300.0;
		
			// Eye point; with alpha 0 it sits 300 units along +x from the player, at height 600.
			double selx = camerapos.x+cameraposplus.x;
			double sely = camerapos.y+cameraposplus.y;
			double selz = camerapos.z+cameraposplus.z;
			
			double dalpha = alpha;
			double dbeta = beta;
			
			setWallOn();	
			
			eng.transform(-selx,-sely,-selz);
			// Turns the view to face back toward the player; alpha 3π/2 gives 5π/2, which wraps to
			// π/2.
			double malpha = dalpha + Math.PI;
			if(malpha > Math.PI*2)
				malpha -= 2.0*Math.PI;
			eng.rotLeft(-malpha);
			eng.rotUp(dbeta);
						
			eng.setOn();
			eng.move();
			eng.repaint();
			try{
				Thread.sleep(100);
			}
			catch(Exception e){}
			eng.setOff();
						
			// Undoes the view in exact reverse order, because rotations and translations don't
			// commute.
			eng.rotUp(-dbeta);
			eng.rotLeft(malpha);
			eng.transform(selx,sely,selz);
			
			setWallOff();
		}	
	} 
	
    public static void main(String [] args){	
    	new OpenLevelZoomPac3D();	
    }
    
    public void process(KeyEvent evt){
		int key = evt.getKeyCode();
		
		
		// Clearing running ends the run loop after its current frame.
		if(key == KeyEvent.VK_ESCAPE){
			setVisible(false);
			OpenLevelZoomPac3D.app2.p1.setVisible(true);
			running = false;
		}
		
			
		// In camera mode the view tilts 2° per press; past vertical, beta clamps just inside the
		// limit, alpha turns half a turn and inverse flips, so holding the key carries the view
		// over the top.
		if(key == KeyEvent.VK_DOWN){			
			if(moveplayer)
				keyPressedb(-4);		
			else{
				if(!inverse){
					beta += Math.PI/90.0;
					
					if(beta > Math.PI/2.0){
						beta = Math.PI/2.0-Math.PI/90;
						alpha += Math.PI;
						if(alpha > 2*Math.PI)
							alpha -= 2*Math.PI;
							
						inverse = true;
						eng.setInverseOn();
					}
				}
				else{
					beta -= Math.PI/90.0;
					
					if(beta < -Math.PI/2.0){
						beta = -Math.PI/2.0+Math.PI/90;
						alpha += Math.PI;
						if(alpha > 2*Math.PI)
							alpha -= 2*Math.PI;
							
						inverse = false;
						eng.setInverseOff();
					}				
				}
			}
		}
		
		
			
		// Mirrors the Down key, with the meaning of inverse swapped.
		if(key == KeyEvent.VK_UP){
			if(moveplayer)
				keyPressedb(-3);
			else{
				if(inverse){
					beta += Math.PI/90.0;
					
					if(beta > Math.PI/2.0){
						beta = Math.PI/2.0-Math.PI/90;
						alpha += Math.PI;
						if(alpha > 2*Math.PI)
							alpha -= 2*Math.PI;
							
						inverse = false;
						eng.setInverseOff();
					}				
				}
				else{
					beta -= Math.PI/90.0;
					
					if(beta < -Math.PI/2.0){
						beta = -Math.PI/2.0+Math.PI/90;
						alpha += Math.PI;
						if(alpha > 2*Math.PI)
							alpha -= 2*Math.PI;
							
						inverse = true;
						eng.setInverseOn();
					}				
				}
			}
		}
		
		if(key == KeyEvent.VK_RIGHT){
			if(moveplayer)
				keyPressed(-1);		
			else{
				// Turns the camera 2° and wraps alpha back into 0 to 2π.
				alpha -= Math.PI/90.0;
				if(alpha < 0)
					alpha += 2*Math.PI;
			}
		}
		
		if(key == KeyEvent.VK_LEFT){
			if(moveplayer)
				keyPressed(-2);		
			else{
				alpha += Math.PI/90.0;
				if(alpha > 2*Math.PI)
					alpha -= 2*Math.PI;
			}
		}
		
		if(key == KeyEvent.VK_DELETE){
			if(moveplayer)
				moveplayer = false;
			else
				moveplayer = true;
		}		
				
		if(key == KeyEvent.VK_ENTER || key == 13){
			if(!moveplayer){
			
			}
			else{			
				
			}
		}
    }
    
    
    /**
     * Synchronized with step so a queued turn is never half-written while step reads it. For
     * example, direction 3 plus Right gives directionb 4, which wraps to 0; driveb 4 is four ticks
     * of π/8, a quarter turn.
     */
    public synchronized void keyPressed(int key){ 
	    if(key == -1){
	    	driveb = 4;
	    	directionb = direction + 1;
			if(directionb > 3){
				directionb = 0;
			}
	    }
	    
	    if(key == -2){
		    driveb = -4;
			directionb = direction - 1;
			if(directionb < 0){
				directionb = 3;
			}
		}
    }
    
    /**
     * Jumps the player one whole cell along x (-3 and -4) or y (-1 and -2) unless the target is a
     * wall code 1 or 2. At the border, as at xpos 0, the position is pushed outside the grid
     * instead, and step then counts the move as a hit.
     */
    public void keyPressedb(int key){    
	    if(key == -3){
	    	double txpos = xpos;
	    	
	    	if(xpos == 0)
	    		xpos -= 50;
	    		
	    	if(xpos - 50 < 0){
	     	}
	    	else{
	     		if(screen[(xpos-50)/50][ypos/50] == 1 ||	     			
	     			screen[(xpos-50)/50][ypos/50] == 2){

	     		}
	     		else{
	     			xpos -= 50;
	     		}
	     	}
	      		     	 
	     	camerapos.x = xpos;
	     		     	     	 
	     	// Busy-waits until run has undone its view transform, so the player group moves in
	     	// world coordinates.
	     	while(wall){
		    	try{
		    		Thread.yield();
		    	}
		    	catch(Exception e){}
	     	}
		  	
		    player.transform(xpos-txpos, 0,0);
	    }
	    
		if(key == -4){	     	
	    	double txpos = xpos;
	    	
	    	if(xpos == 1450)
	    		xpos += 50;
	    		
	    	if(xpos + 50 >= 1500){
	     	}	     	 
	    	else{
	     		if(screen[(xpos+50)/50][ypos/50] == 1 ||	     			
	     			screen[(xpos+50)/50][ypos/50] == 2){
	     		}	     		
	     		else
	     			xpos += 50;
	     	}
	     
	     	camerapos.x = xpos;
	     	
	     	while(wall){
		    	try{
		    		Thread.yield();
		    	}
		    	catch(Exception e){}
	     	}
		  	
		    player.transform(xpos-txpos, 0,0);
	    }
	    
	    if(key == -2){
	    	double typos = ypos;
	    	
	    	if(ypos == 850)
	    		ypos += 50;   	
	    	
	    	if(ypos + 50 >= 900){
	    	}
	    	else{
	    		if(screen[xpos/50][(ypos+50)/50] == 1 ||	     			
	     			screen[xpos/50][(ypos+50)/50] == 2){
	     		}
	     		else{
	     			ypos += 50;
	    		}
	     	}
	     	
	     	camerapos.y = ypos;
	     	
	     	while(wall){
		    	try{
		    		Thread.yield();
		    	}
		    	catch(Exception e){}
	     	}
	     	
		    player.transform(0,ypos-typos,0);
	    }
	    
	    if(key == -1){
	    	double typos = ypos;
	    	
	    	if(ypos == 0)
	    		ypos -= 50;
	    		
	    	if(ypos - 50 < 0){
	    	}
	    	else{
	    		if(screen[xpos/50][(ypos-50)/50] == 1 ||	     			
	     			screen[xpos/50][(ypos-50)/50] == 2){
	     		}
	     		else{
	     			ypos -= 50;
	    		}
	     	}
	     	
	     	camerapos.y = ypos;
	     	
	     	while(wall){
		    	try{
		    		Thread.yield();
		    	}
		    	catch(Exception e){}
	     	}
	     	
		    player.transform(0,ypos-typos,0);
	    }
    }
    
    /**
     * Gives every cell with code 0, 1, 2 or 5 a floor tile plus a ball, stone or turbo ball,
     * placed at cell × 50.
     */
    public void build(){
    int x,y;
	Group boden;
		
	for(x = 0; x < 30; x++)
	 for(y = 0; y < 18; y++){
	
	if(x >= 0 &&
		y >= 0 &&
		x < 30 &&
		y < 18){
	
	//Points	
	if(screen[x][y] == 0){
		boden = ObjectGenerator.getBoden();
		boden.transform(x*50,y*50,0);
		eng.add(boden);	  			
		
		groupscreen[x][y] = ObjectGenerator.getKugel1();
		groupscreen[x][y].transform(x*50,y*50,0);
		eng.add(groupscreen[x][y]);	
	}
		
	//Wall
	if(screen[x][y] == 1){
		groupscreen[x][y] = ObjectGenerator.getSoftStone();
		groupscreen[x][y].transform(x*50,y*50,0);
		
		boden = ObjectGenerator.getBoden();
		boden.transform(x*50,y*50,0);
		
		eng.add(groupscreen[x][y]);
		eng.add(boden);
	}
	
	//HardWall
	if(screen[x][y] == 2){
		groupscreen[x][y] = ObjectGenerator.getHardStone();
		groupscreen[x][y].transform(x*50,y*50,0);
		
		boden = ObjectGenerator.getBoden();
		boden.transform(x*50,y*50,0);
		
		eng.add(groupscreen[x][y]);
		eng.add(boden);
	}
	
	//Add turbo
	if(screen[x][y] == 5){
		boden = ObjectGenerator.getBoden();
		boden.transform(x*50,y*50,0);
		
		eng.add(boden);
			
		groupscreen[x][y] = ObjectGenerator.getKugel2();
		groupscreen[x][y].transform(x*50,y*50,0);
		eng.add(groupscreen[x][y]);					 
	}
		
	}
	 }
   }
   
    /**
     * Synchronized with keyPressed, because both read and write the queued turn fields.
     */
    public synchronized void step(){
    int hit,x,y,w,xl,yl,cur;
    Path path;
    
	 //driveb direction
	 if(drive == 0  && phase == 0){
	 	if(driveb != 0){
	 		drive = driveb;
	 		direction = directionb;
	 		driveb = 0;
	 	}
	 	else{
			hit = 0;
			x = xpos/50;
			y = ypos/50; 
		 
			if(x >= 0 && x < 30 && y >= 0 && y < 18){
		 	if(direction == 0)
		 		if(x < 29)
					if(screen[(x+1)][y] == 1 ||
						screen[(x+1)][y] == 2)
							hit = 1;	 
			
			if(direction == 1)
				if(y < 17)		
			    	if(screen[x][(y+1)] == 1 ||
						screen[x][(y+1)] == 2)
							hit = 1;
			
			if(direction == 2)
				if(x >= 1)		
					if(screen[(x-1)][y] == 1 ||
						screen[(x-1)][y] == 2)
							hit = 1;
			
			if(direction == 3)
				if(y >= 1)
					if(screen[x][(y-1)] == 1 ||
						screen[x][(y-1)] == 2)
							hit = 1;
			}
		 
		if(turbob > 0){
			turbo = turbob;
			turbob = 0;
		}
		
		phase = 4;
		
		if(hit != 0)
			phase = 0;
		}
	 }
	 	 	 
	if(drive > 0){
	    // Each tick turns the player π/8 about its centre at (xpos+25, ypos+25, 25).
	    player.transform(-xpos-25,-ypos-25,-25);
	    player.rotLeft(Math.PI/8.0);
	    player.transform(xpos+25,ypos+25,25);	
	    drive--;    
    }
    
	if(drive < 0){
	    player.transform(-xpos-25,-ypos-25,-25);
	    player.rotLeft(-Math.PI/8.0);
	    player.transform(xpos+25,ypos+25,25);	
	    drive++;    
	}	
	
	if(phase > 0 && turbo == 0){
		phase --;
		
		if(phase > 0){
			if(direction == 0){player.transform(12, 0, 0); xpos += 12;}
			if(direction == 1){player.transform(0, 12, 0); ypos += 12;}
			if(direction == 2){player.transform(-12, 0, 0); xpos -= 12;}
			if(direction == 3){player.transform(0, -12, 0); ypos -= 12;}
		}
		else{
			if(direction == 0){player.transform(14, 0, 0); xpos += 14;}
			if(direction == 1){player.transform(0, 14, 0); ypos += 14;}
			if(direction == 2){player.transform(-14, 0, 0); xpos -= 14;}
			if(direction == 3){player.transform(0, -14, 0); ypos -= 14;}
		}
	}
		
	if(phase > 0 && turbo > 0){
		// In turbo, two steps of 25 cover a cell; phase stays even because turbo only begins and
		// ends at phase 0.
		phase -= 2;
					
		if(direction == 0){player.transform(25, 0, 0); xpos += 25;}
		if(direction == 1){player.transform(0, 25, 0); ypos += 25;}
		if(direction == 2){player.transform(-25, 0, 0); xpos -= 25;}
		if(direction == 3){player.transform(0, -25, 0); ypos -= 25;}
	}		 
	
		camerapos.x = xpos;
		camerapos.y = ypos;
		
		// Turbo ends only with the player on a whole cell, so a move begun in turbo ends in it.
		if(turbo > 1 || turbo == 1 && phase == 0){			
			if(turbo == 1)
				player.change(pcolor2,pcolor);
						
			turbo --;
		}
		
		hit = 0;
		x = xpos/50;
		y = ypos/50;
		if(x >= 0 && x < 30 && y >= 0 && y < 18){
		if(screen[x][y] == 0){
			screen[x][y] = 6;
			treasures--;
			eng.remove(groupscreen[x][y]);	
		}

		
		//Turboboden
		if(screen[x][y] == 5){
			screen[x][y] = 6;
			treasures--;							
			turbob = 160;
			player.change(pcolor,pcolor2);
			eng.remove(groupscreen[x][y]);	
		}

		}
		
		path = pp.start;		
			
		//Enemy Bounds
		while(path != null){
			// An inactive enemy is removed from the engine only once, guarded by first.
			if(!path.active && path.first){
				path.first = false;
				eng.remove(path.gegner);
			}			
			
			if(path.active){
				w  = path.xpoint.length;
				
				cur = path.cur;
			
				// Past the last point, the path is rebuilt by newpath.
				if(cur >= w){	 
					path.newpath();
					
					path.cur++;
				}
				else{
					xl = path.xpoint[cur]/50;
					yl = path.ypoint[cur]/50;
									
					// Touching an enemy's cell while in turbo removes the enemy; without turbo it
					// costs a life.
					if(xl == x && yl == y){
						if(turbo > 0)
							path.active = false;
						else
							hit = 1;
					}
							
					// drive[cur-1] needs cur to be at least 1; a zero entry moves the enemy to the
					// next point, and otherwise it spends one π/8 turn tick about its previous
					// point.
					if(path.drive[cur-1] == 0){
						path.cur++;						
						path.gegner.transform(path.xpoint[cur]-path.xpoint[cur-1],path.ypoint[cur]-path.ypoint[cur-1],0);
					}
					else{
						if(path.drive[cur-1] > 0){
							path.drive[cur-1] = path.drive[cur-1] - 1;
							path.gegner.transform(-path.xpoint[cur-1]-25,-path.ypoint[cur-1]-25,-25);
							path.gegner.rotLeft(Math.PI/8.0);
							path.gegner.transform(path.xpoint[cur-1]+25,path.ypoint[cur-1]+25,25);
						}
						else
						if(path.drive[cur-1] < 0){
							path.drive[cur-1] = path.drive[cur-1] + 1;
							path.gegner.transform(-path.xpoint[cur-1]-25,-path.ypoint[cur-1]-25,-25);
							path.gegner.rotLeft(-Math.PI/8.0);
							path.gegner.transform(path.xpoint[cur-1]+25,path.ypoint[cur-1]+25,25);
						}
					}
				} //else
			} //if active
			path = path.next;
		}
			
			// Leaving the 1500 by 900 world counts as a hit.
			if(xpos < 0 || xpos >= 1500)
				hit = 1;				 
															
			if(ypos < 0 || ypos >= 900)
				hit = 1;
			
			if(treasures == 0){
				OpenLevelZoomPac3D.app2.la.setText("You won!");
				
				// endfirst makes sure the level window is shown only once, and the game stops,
				// whether the level is won or lost.
				if(endfirst){					
					endfirst = false;
					ol.setVisible(true);
					running = false;
				}
			}
			
			
			//Check life
			if(hit != 0){
				// A hit costs a life; with lives left, the player jumps back to the start cell and
				// waits there until a new move is chosen.
				lifes--;
				
				if(lifes == 0){
					OpenLevelZoomPac3D.app2.la.setText("You lost!");
	
					if(endfirst){					
						endfirst = false;
						ol.setVisible(true);
						running = false;
					}
				}
				else{
					player.transform(xstart-xpos,ystart-ypos,0);
					xpos = xstart; ypos = ystart;
					xdrift = 0; ydrift = 0;
					drive = 0;
					
					// After a respawn turbo is set to 1, so the colour reset runs and turbo clears
					// once the player stands on a whole cell.
					turbo = 1;
					phase = 0;					
				}
			}
    }
}
