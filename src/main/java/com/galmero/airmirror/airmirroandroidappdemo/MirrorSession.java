/*
 * Holds per-client state shared across threads: the slot views and renderer assigned at join, the
 * decoder threads and their queues, the pause and audio flags, and timing values. The SDK
 * callbacks fill and read it, and AudioDecoderThread writes audioLatency and audioOffset from its
 * own thread.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MirrorSession {

	public TextureView textureView = null;
	public TextView infoView = null;
	public ImageView thumbnail = null;
	public MovieView renderer = null;
	public BorderView display = null;
	public String clientId = null;
	public String clientName = null;
	/**
	 * Set at join to true only if no other session already has it. When false, decoded audio is
	 * written as silence and the volume callbacks skip this session.
	 */
	public boolean audioActive = false;
	public AudioDecoderThread audioDecoder = null;
	public VideoDecoderThread videoDecoder = null;
	public AudioPlaybackThread pipeline = null;
	/**
	 * Created by the SDK with room for ten packets; when the queue is full, put waits.
	 */
	public BlockingQueue packetQueue = null;
	public ConcurrentLinkedQueue pendingPackets = null;
	public BlockingQueue outputQueue = null;
	public BlockingQueue inputQueue = null;
	/**
	 * Set by notify event 1 and cleared by event 4. While it is true, video frames wait in
	 * pendingPackets.
	 */
	public boolean paused = false;
	public Timer updateTimer;
	/**
	 * In seconds, taken from the latest video frame's NTP time.
	 */
	public double lastTimestamp = 0;
	public double startTime = 0;
	/**
	 * Starts at Integer.MIN_VALUE, -2147483648.0.
	 */
	double minOffset = Integer.MIN_VALUE;
	double delay = 0;
	double audioLatency = 0;
	double audioOffset = 0;
	double syncDrift = 0;
	double syncError = 0;
	double videoTime = 0;
	double clockSkew = 0;
	private int droppedFrames = 0;
	int width, height;
	int qualityLevel = 2;
	
	public MirrorSession(MainActivity activity) {
	
		
	}
	
	// Monotonic clock in seconds.
	static double nowSeconds() {

		return System.nanoTime() / 1000000000.0;

	}
	
}
