/*
 * Holds a mutable x,y pair of doubles; it is Serializable and toString prints it as (x,y).
 */
package csc240.avps.db;

import java.io.Serializable;

/**
 * A coordinate object tracks location using X and Y coordinates.
 */
public class Coordinate implements Serializable {
	private double xcoord;
	private double ycoord;
	
	public Coordinate(double x, double y){
		xcoord = x;
		ycoord = y;
	}
	
	public void setCoordinate(double x, double y){
		xcoord = x;
		ycoord = y;
	}
	
	public double getX(){
		return xcoord;
	}
	
	public double getY(){
		return ycoord;
	}
	
	public void setX(double x){
		xcoord = x;
	}
	
	public void setY(double y){
		ycoord = y;
	}
	
	@Override
	public String toString(){
		// For x 1.5 and y 2.0 this yields (1.5,2.0).
		return "("+xcoord+","+ycoord+")";
	}
}
