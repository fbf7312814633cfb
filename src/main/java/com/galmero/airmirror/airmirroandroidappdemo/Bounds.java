/*
 * Plain holder for a rectangle's x, y, width and height, which stay zero until assigned.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class Bounds {
	
	  public int x = 0;
	  public int y = 0;
	  public int width = 0;
	  public int height = 0;
	  
	  Bounds(MainActivity mainActivity){

	  }
	  
}
