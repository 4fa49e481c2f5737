/*
 * Keeps FrameData records in insertion order, with count tracking how many were added since the
 * last clear.
 */
package com.games.JewelsNinja;

import java.util.LinkedList;

public class FrameList {

	private LinkedList items;
	private int count;
	
	public FrameList(){
		items = new LinkedList();
		
		// count is still 0 here, so clear removes nothing and only zeroes count.
		clear();
	}
	
	public int size(){
		return count;
	}
	
	public FrameData get(int index){
		// An index at or past count gives null; a negative index still reaches LinkedList.get and
		// throws.
		if(index >= count)
			return null;
		
		return (FrameData)items.get(index);
	}
	
	public void addEntry(int type, int x, int y)
	{
		FrameData fd = new FrameData();
		fd.setKindPos(type, x, y);

		items.add(fd);
		
		count++;
	}
	
	public void addFullEntry(int type,  int x, int y, int dura, int posX, int posY)
	{

		FrameData fd = new FrameData();
		fd.setAll(type, x, y, dura, posX, posY);

		items.add(fd);
		
		count++;
	}
	
	public void clear(){
		
		if(items != null){
			
			for(int i = 0; i < count; i++)
				items.removeLast();
		}

		count = 0;	
		
	}

}
