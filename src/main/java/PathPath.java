//Here I keep the level's paths as a list, linked by their next
class PathPath{
	Path start = null;
	
	public void add(Path path){
		if(start == null){
			start = path;
			return;
		}
		// Each add walks the whole list, so paths stay in the order they were added.
		Path last = start;
		while(last.next != null)
			last = last.next;
		last.next = path;
	}
}
