/*
 * Mutable width and height pair that scaleToFit adjusts in place.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class Size {

	int width, height;
}
