import java.awt.Color;

//Here I build the models, each inside one 50 by 50 cell at the origin, z up from 0
class ObjectGenerator{
	
	public static Group getBoden(){
		Group g = new Group();
		g.add(new Color(0,0,110), 0,0,0, 50,0,0, 50,50,0, 0,50,0);
		return g;
	}
	
	public static Group getKugel1(){
		return getKugel(Color.white,6);
	}
	
	public static Group getKugel2(){
		return getKugel(Color.green,12);
	}
	
	public static Group getSoftStone(){
		return getStone(new Color(160,90,40));
	}
	
	public static Group getHardStone(){
		return getStone(Color.gray);
	}
	
	public static Group getPac(Color body,Color c2,Color c3,Color c4){
		Group g = getStone(body);
		// The mouth, its inside and the eyes stand just in front of the side toward -y.
		g.add(c2, 10,-1,8, 40,-1,8, 40,-1,22, 10,-1,22);
		g.add(c3, 15,-2,11, 35,-2,11, 35,-2,19, 15,-2,19);
		g.add(c4, 10,-1,30, 20,-1,30, 20,-1,40, 10,-1,40);
		g.add(c4, 30,-1,30, 40,-1,30, 40,-1,40, 30,-1,40);
		return g;
	}
	
	// An octahedron of radius r about the middle of the cell, r above the floor.
	static Group getKugel(Color c,double r){
		// Kugel1 has radius 6, so its centre is at 25,25,6 and its lowest corner touches the
		// floor.
		Group g = new Group();
		// Eight triangles, one per octant, each with one corner on each axis through the centre.
		for(int sx = -1; sx <= 1; sx += 2)
			for(int sy = -1; sy <= 1; sy += 2)
				for(int sz = -1; sz <= 1; sz += 2)
					g.add(c, 25+sx*r,25,r, 25,25+sy*r,r, 25,25,r+sz*r);
		return g;
	}
	
	// A block that fills the cell, 50 high.
	static Group getStone(Color c){
		Group g = new Group();
		// Floor, top, the sides at y 0 and 50, then the sides at x 0 and 50.
		g.add(c, 0,0,0, 50,0,0, 50,50,0, 0,50,0);
		g.add(c, 0,0,50, 50,0,50, 50,50,50, 0,50,50);
		g.add(c, 0,0,0, 50,0,0, 50,0,50, 0,0,50);
		g.add(c, 0,50,0, 50,50,0, 50,50,50, 0,50,50);
		g.add(c, 0,0,0, 0,50,0, 0,50,50, 0,0,50);
		g.add(c, 50,0,0, 50,50,0, 50,50,50, 50,0,50);
		return g;
	}
}
