import java.awt.Color;
import java.util.Arrays;
import java.util.Random;

//Here I keep one enemy and the path it walks
class Path{
	// Directions go 0 to 3 in the order +x, +y, -x, -y, as the player's; TURN is the drive from
	// one direction to the one 0 to 3 steps further.
	static final int[] DX = {1,0,-1,0},DY = {0,1,0,-1},TURN = {0,4,8,-4};
	
	Group gegner;
	int[][] screen;
	int[] xpoint,ypoint,drive;
	int cur = 1;
	// getPac faces -y.
	int direction = 3;
	boolean active = true,first = true;
	Path next = null;
	Random random = new Random();
	
	public Path(EngineZoomPac3D eng,int[][] screen,int x,int y){
		this.screen = screen;
		// The path holds only its start, so the first step calls newpath.
		xpoint = new int[]{x*50};
		ypoint = new int[]{y*50};
		gegner = ObjectGenerator.getPac(Color.magenta,Color.black,Color.white,Color.red);
		gegner.transform(x*50,y*50,0);
		eng.add(gegner);
	}
	
	/**
	 * A random walk of up to 20 cells from the last point over open neighbouring cells, turning
	 * back only at a dead end. drive[i] holds the spin ticks at point i, as the player's drive.
	 */
	public void newpath(){
		int n,d,x,y,count,back;
		// Room for the start point and up to 20 steps.
		int[] xp = new int[21],yp = new int[21],open = new int[4];
		drive = new int[21];
		// The walk goes on from where the last one ended.
		xp[0] = xpoint[xpoint.length-1];
		yp[0] = ypoint[ypoint.length-1];
		
		for(n = 0; n < 20; n++){
			count = 0;
			back = -1;
			for(d = 0; d < 4; d++){
				x = xp[n]/50 + DX[d];
				y = yp[n]/50 + DY[d];
				// The grid is 30 by 18 cells; cells 1 and 2 block the way.
				if(x >= 0 && x < 30 && y >= 0 && y < 18 && screen[x][y] != 1 && screen[x][y] != 2){
					// The way back is set aside, so it is taken only when nothing else is open.
					if(d == (direction+2)%4)
						back = d;
					else
						open[count++] = d;
				}
			}
			
			// Boxed in on all sides, the walk stops and keeps only the points so far.
			if(count == 0 && back < 0)
				break;
			d = count == 0 ? back : open[random.nextInt(count)];
			// Example: facing 3 and turning to 0 gives (0-3+4)%4 = 1, so drive is TURN[1] = 4.
			drive[n] = TURN[(d-direction+4)%4];
			direction = d;
			xp[n+1] = xp[n] + DX[d]*50;
			yp[n+1] = yp[n] + DY[d]*50;
		}
		
		// n+1 points are kept, at least the start.
		xpoint = Arrays.copyOf(xp,n+1);
		ypoint = Arrays.copyOf(yp,n+1);
		cur = 0;
	}
}
