//Here I keep one point of the scene
class Vektor{
	/**
	 * Group changes these in place; each face gets its own Vektor objects from Group.add.
	 */
	double x,y,z;
	
	public Vektor(double x,double y,double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
