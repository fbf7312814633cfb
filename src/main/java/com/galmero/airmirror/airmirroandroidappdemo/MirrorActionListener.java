/*
 * Callbacks the layout uses to report drag state and eject or audio taps for a slot number.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

public interface MirrorActionListener {
	void setDragActive(boolean dragActive);
	boolean onEjectClicked(int appIndex);
	boolean onAudioClicked(int appIndex);
}
