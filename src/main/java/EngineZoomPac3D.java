import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;

import javax.swing.JPanel;

//A plain renderer that stands in for the game's 3D engine: it holds the groups of the scene,
//projects their faces from the origin, looking along +x with z up, and fills them farthest first.
class EngineZoomPac3D extends JPanel{
	ArrayList<Group> groups = new ArrayList<Group>();
	// The last picture built: the faces as {distance, Polygon, Color}, farthest first.
	volatile ArrayList<Object[]> picture = new ArrayList<Object[]>();
	boolean on = false,inverse = false;
	String status = "";
	double focalLength = 300;
	private static final long serialVersionUID = 1L;
	
	public void add(Group g){
		groups.add(g);
	}
	
	public void remove(Group g){
		groups.remove(g);
	}
	
	public void transform(double dx,double dy,double dz){
		for(Group g : groups)
			g.transform(dx,dy,dz);
	}
	
	public void rotLeft(double a){
		for(Group g : groups)
			g.rotLeft(a);
	}
	
	public void rotUp(double a){
		for(Group g : groups)
			g.rotUp(a);
	}
	
	public void setOn(){
		on = true;
	}
	
	public void setOff(){
		on = false;
	}
	
	public void setInverseOn(){
		inverse = true;
	}
	
	public void setInverseOff(){
		inverse = false;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	// Builds the next picture while the scene is in camera space; a face with a corner at x <= 1
	// is left out.
	public void move(){
		if(!on)
			return;
		ArrayList<Object[]> next = new ArrayList<Object[]>();
		// A negative scale mirrors every point through 200,200, so the picture turns upside down
		// and left to right.
		double s = inverse ? -focalLength : focalLength;
		for(Group g : groups)
			faces:
			for(int i = 0; i < g.faces.size(); i++){
				Polygon p = new Polygon();
				double far = 0;
				for(Vektor v : g.faces.get(i)){
					// Dropping the whole face keeps v.x away from zero and from points behind the
					// view, so the division never flips or blows up.
					if(v.x <= 1)
						continue faces;
					// Example: a corner at 100,10,20 with focalLength 300 lands at 200-300*10/100
					// = 170 and 200-300*20/100 = 140, about the middle of a 400 by 400 view.
					p.addPoint((int)Math.round(200 - s*v.y/v.x),(int)Math.round(200 - s*v.z/v.x));
					// This is the squared distance of the farthest corner, used only for the
					// order.
					far = Math.max(far,v.x*v.x + v.y*v.y + v.z*v.z);
				}
				next.add(new Object[]{far,p,g.colors.get(i)});
			}
		// Farthest first, so nearer faces are filled over the ones behind them.
		next.sort((a,b) -> Double.compare((Double)b[0],(Double)a[0]));
		// The list is swapped whole, so paintComponent sees either the old picture or the new one,
		// never half of one.
		picture = next;
	}
	
	public void paintComponent(Graphics g){
		g.setColor(Color.black);
		g.fillRect(0,0,getWidth(),getHeight());
		for(Object[] face : picture){
			Color c = (Color)face[2];
			g.setColor(c);
			g.fillPolygon((Polygon)face[1]);
			g.setColor(c.darker());
			g.drawPolygon((Polygon)face[1]);
		}
		g.setColor(Color.white);
		g.drawString(status,5,15);
	}
}
