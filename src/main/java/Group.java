import java.awt.Color;
import java.util.ArrayList;

//Here I keep one model: flat faces, each a few corners and a colour
class Group{
	ArrayList<Vektor[]> faces = new ArrayList<Vektor[]>();
	ArrayList<Color> colors = new ArrayList<Color>();
	
	// Adds a face from its corners, given as x,y,z after each other.
	public void add(Color c,double... p){
		// Values past the last full group of three are dropped.
		Vektor[] face = new Vektor[p.length/3];
		for(int i = 0; i < face.length; i++)
			face[i] = new Vektor(p[3*i],p[3*i+1],p[3*i+2]);
		faces.add(face);
		// faces and colors stay index for index; change and the renderer rely on it.
		colors.add(c);
	}
	
	public void transform(double dx,double dy,double dz){
		for(Vektor[] face : faces)
			for(Vektor v : face){
				v.x += dx;
				v.y += dy;
				v.z += dz;
			}
	}
	
	// Turns about the z axis, from +x toward +y.
	public void rotLeft(double a){
		double cos = Math.cos(a),sin = Math.sin(a);
		for(Vektor[] face : faces)
			for(Vektor v : face){
				// The old x is kept because v.x is overwritten before v.y needs it.
				double x = v.x;
				v.x = x*cos - v.y*sin;
				v.y = x*sin + v.y*cos;
			}
	}
	
	// Turns in the x-z plane.
	public void rotUp(double a){
		double cos = Math.cos(a),sin = Math.sin(a);
		for(Vektor[] face : faces)
			for(Vektor v : face){
				double x = v.x;
				v.x = x*cos - v.z*sin;
				v.z = x*sin + v.z*cos;
			}
	}
	
	/**
	 * Every face of that colour changes, by equals, not only the first.
	 */
	public void change(Color from,Color to){
		for(int i = 0; i < colors.size(); i++)
			if(colors.get(i).equals(from))
				colors.set(i,to);
	}
}
