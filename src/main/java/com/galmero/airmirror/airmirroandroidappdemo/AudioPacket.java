/*
 * Holds one queued media payload and its timestamp; the SDK also uses it for video frames.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

public final class AudioPacket {
	public byte data[];
	public long timestamp;

	public AudioPacket() {

	}
}
