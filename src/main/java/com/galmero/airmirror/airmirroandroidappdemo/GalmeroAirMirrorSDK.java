/*
 * Bridges a native library to the app. The native methods drive a mirroring server, and the CB
 * methods take client events, media frames, metadata and password requests and route them into
 * MirrorSession objects held in the static MainActivity.sessions list. Sessions are found by a
 * linear search on clientId, and UI changes are posted to the UI thread with runOnUiThread. Still
 * frames become bitmaps, while encoded video goes into each session's packetQueue for a
 * VideoDecoderThread, and frames arriving while a session is paused wait in pendingPackets. Audio
 * frames are passed straight on to MainActivity.pushFrame.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GalmeroAirMirrorSDK
{
	/**
	 * The activity whose slots, session list, system services and UI thread the callbacks use.
	 */
	private MainActivity mainActivity = null;

	static {
		// Loaded once when the class initializes. If the library cannot be loaded, that
		// initialization fails and no native method can be called.
		System.loadLibrary("imirror");
	}
	
	GalmeroAirMirrorSDK(MainActivity context) {

		mainActivity = context;

	}

	public native int StartServer(String ServerName);

	public native int CloseServer();

	public native int ChangeServerName(String newServerName);

	public native int RemoveClient(String clientId);

	public native int SetPassword(String pass, int option, String clientID);

	public native int SetYouTubeBandwidth(int bandwidth);

	public native int SetMirroringQuality(int level);
		
	public native int StopBroadcast();

	public native int ResumeBroadcast();
	
	/**
	 * A session with the same clientId is removed through removeClient before a fresh one is
	 * built, and the search stops at the first such match.
	 */
	public void CBClientJoin(String clientId, String clientName)
    {
    		MirrorSession session = null;
		int i;

        MainActivity activity = mainActivity;
        
		for (i = 0; i < MainActivity.sessions.size(); i++) {

			session = (MirrorSession) MainActivity.sessions.get(i);
			if (session.clientId != null) {

				if (session.clientId.compareTo(clientId) == 0) {
					
					activity.removeClient(clientId);
					session = null;
					break;
					
				}
				
			}
				
		}
		
		session = new MirrorSession(activity);

		session.clientId = clientId;
		session.clientName = clientName;
		
		// Takes the first of the four slots whose assignedClient is null, and copies that slot's
		// views and renderer into the session.
		for (i = 0; i < 4; i++) {

			if (activity.slotViews[i].assignedClient == null) {

				activity.slotViews[i].assignedClient = clientId;
				session.textureView = activity.slotViews[i].mirrorView;
				session.infoView = activity.slotViews[i].titleView;
				session.display	= activity.slotViews[i].display;
				session.renderer = activity.slotViews[i].renderer;
				session.thumbnail = activity.slotViews[i].iconView;

				// The renderer's textureView is written under the renderer's lock, so code
				// synchronizing on the same object sees a consistent value.
				synchronized (session.renderer) {
					
					session.renderer.textureView = session.textureView;

				}
				
				break;
				
			}
			
		}
		
		// Audio goes to the new session only if no existing session already has it. For example,
		// the first client to join is heard and a second joins muted.
		boolean activeAudio = false;
		for (i = 0; i < MainActivity.sessions.size(); i++) {

			MirrorSession s = (MirrorSession) MainActivity.sessions.get(i);
			if (s.clientId != null) {
				
				if (s.audioActive == true) {
					
					activeAudio = true;
					break;
					
				}
				
			}
			
		}
		
		if (activeAudio == false) {
			
			session.audioActive = true;

		} else {
			
			session.audioActive = false;

		}
		
		// The session is listed before the UI task and the layout run, so they can find it.
		MainActivity.sessions.add(session);

		activity.runOnUiThread(new ClientJoinTask(activity, session));
		
		activity.layoutSlots();

		session.updateTimer = new Timer();
		// The stats task first runs one second after joining and then every second, on the timer's
		// own thread.
		session.updateTimer.scheduleAtFixedRate(new StatsTimerTask(activity, session), 1000, 1000);
	}
	
	public void CBClientDrop(String clientId)
	{
    		MainActivity activity = mainActivity;
    		activity.removeClient(clientId);
	}
	
	/**
	 * Sets the music stream volume to volumeLevel/31 of its maximum, but only for the matching
	 * session that owns audio. For example, 15.5 with a maximum of 15 gives 7.5, which is cast
	 * down to 7.
	 */
	public void CBVolumeLevel(String clientId, float volumeLevel)
    {
		MainActivity activity = mainActivity;
    		MirrorSession session = null;
		int i;

		for (i = 0; i < MainActivity.sessions.size(); i++) {

			session = (MirrorSession) MainActivity.sessions.get(i);
			if (session.clientId != null) {

				if (session.clientId.compareTo(clientId) == 0 && session.audioActive) {
					
					AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					int maxLevel = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					float newLevel = ((volumeLevel * maxLevel) / 31.0f);
					
					mgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int)newLevel, 0);
					return;
					
				}
				
			}
			
		}
    }

    /**
     * Reads back the music stream volume on a 0 to 30 scale for the matching session that owns
     * audio. It returns 1.0 when no session matches.
     */
    public float CBGetVolumeLevel(String clientId)
    {
    		MainActivity activity = mainActivity;
		MirrorSession session = null;
		int i;

		for (i = 0; i < MainActivity.sessions.size(); i++) {

			session = (MirrorSession) MainActivity.sessions.get(i);
			if (session.clientId != null) {

				if (session.clientId.compareTo(clientId) == 0 && session.audioActive) {
					
					AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					int level = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					int maxLevel = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					
					// The division is done in integers: level 7 with maxLevel 15 gives 210/15 = 14.
					return (level * 30) / maxLevel;
					
				}
				
			}
			
		}

		return (1.0f);
    }

	void CBVideoData(String clientId, int frameType, byte[] pData, int size, long timestampMillis, long ntpTimeInMicroSeconds, int rate, int audiodetector) 
	{
		int i;
		MirrorSession session = null;
    		MainActivity activity = mainActivity;

		// session is reset at the end of each non-matching pass, so it is non-null after the loop
		// only when a break found the client.
		for (i = 0; i < MainActivity.sessions.size(); i++) {

			session = (MirrorSession) MainActivity.sessions.get(i);
			if (session.clientId != null) {

				if (session.clientId.compareTo(clientId) == 0) {
					
					break;
					
				}
				
			}
	
			session = null;
			
		}

		if (session == null)
			return;
		
		// Converts microseconds to seconds; for example, 2500000 becomes 2.5.
		double timestamp = ntpTimeInMicroSeconds / 1000000.0;

		try {

			session.lastTimestamp = timestamp;
			
			switch (frameType)
			{
			
			// Types 1 and 2 end any running decoder and show pData, decoded as a bitmap, on the UI
			// thread.
			case 1:
			case 2:
				
				if (session.videoDecoder != null) {
					
					session.videoDecoder.requestStop();
					session.videoDecoder = null;
					
				}

				Bitmap bitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length);
				activity.runOnUiThread(new FrameDisplayTask(activity, frameType, session, bitmap));
				break;

			case 0:
			case 3:
				// With audiodetector 1, a type 3 frame stops the old decoder, empties the queue
				// and starts a new decoder with that frame's data and true as its last argument.
				// Other frames are queued only while a decoder runs.
				if (audiodetector == 1) {

					if (frameType == 3) {
						
						if (session.videoDecoder != null) {
							
							session.videoDecoder.requestStop();
							
						}
						
						 if (session.packetQueue == null)
								session.packetQueue = new ArrayBlockingQueue(10);
							if (session.pendingPackets == null)
								session.pendingPackets = new ConcurrentLinkedQueue();
						// Clearing the queue keeps packets meant for the old decoder from reaching
						// the new one.
						session.packetQueue.clear();
							session.videoDecoder = new VideoDecoderThread(activity, session.textureView, session.packetQueue, session, pData, true);
						session.videoDecoder.start();

					}


					// No decoder runs until a type 3 frame has started one.
					if (session.videoDecoder != null && session.videoDecoder.running) {

						AudioPacket videoPacket= new AudioPacket();
						videoPacket.data = pData;
						videoPacket.timestamp = timestampMillis;
						// put waits while the ten-slot queue is full, so this callback is held
						// back until the decoder takes a packet.
						session.packetQueue.put(videoPacket);

					}

				} else {

					if (session.packetQueue == null) {

						session.packetQueue = new ArrayBlockingQueue(10);

					}

					if (session.pendingPackets == null) {

						session.pendingPackets = new ConcurrentLinkedQueue();

					}

					// In this mode the decoder is created once, from the first frame that reaches
					// this point, and is kept for later frames.
					if(session.videoDecoder == null) {

						session.videoDecoder = new VideoDecoderThread(activity, session.textureView, session.packetQueue, session, pData, false);
						session.videoDecoder.start();

					}



					// While paused, frames gather in the unbounded pendingPackets. On the next
					// unpaused frame the backlog is flushed in arrival order before that frame,
					// and packets polled while the decoder is not running are dropped.
					if(session.paused) {

						AudioPacket videoPacket = new AudioPacket();
						videoPacket.data = pData;
						videoPacket.timestamp = timestampMillis;
						session.pendingPackets.offer(videoPacket);

					} else {

						while (session.pendingPackets.size() > 0) {
							AudioPacket videoPacket = (AudioPacket) session.pendingPackets.poll();


							if (session.videoDecoder.running) {

								session.packetQueue.put(videoPacket);

							}

						}

						if (session.videoDecoder.running) {
							AudioPacket videoPacket = new AudioPacket();

							videoPacket.data = pData;
							videoPacket.timestamp = timestampMillis;
							// waitingForData is cleared only when a live frame is queued, not for
							// backlog packets.
							session.videoDecoder.waitingForData = false;
							session.packetQueue.put(videoPacket);

						}

					}

				}
				break;

			}
			
		} catch (InterruptedException e) {

			// An interrupted put drops the current frame and leaves the rest of this callback
			// undone.
			Log.v("imirror", "Video data Queue put error");
			
		}
	}
	    
	void CBDAAPData(
			String clientId, 
			String serviceName, 
			String albumName, 
			String artistName, 
			String imageUrl, 
			String songName, 
			int dimension, 
			long durationInMilliSeconds)
	{
		// Only the client id and the service, artist and album names are passed on, with the
		// artist before the album.
		MainActivity.setClientDetails(clientId, serviceName, artistName, albumName);
	}

	void CBAudioData(String clientId, int frameType, byte[] pData, int size, long ntpTimeInMicroSeconds, long srcNetworkNtpTS, long dstNetworkNtpTs, long timestampMillis)
	{
		// Every audio frame is forwarded. A type 13 frame also forwards its source and destination
		// network times and its millisecond timestamp.
		MainActivity.pushFrame(clientId, frameType, pData, ntpTimeInMicroSeconds);
			
		if (frameType == 13) {
			
			MainActivity.setClientTimes(clientId, srcNetworkNtpTS, dstNetworkNtpTs, timestampMillis);
			
		}
	}
	    
	/**
	 * Every session with a matching clientId is acted on, as the loops do not stop at the first
	 * match. Event 1 sets paused, which makes CBVideoData hold frames in pendingPackets, and event
	 * 4 clears it. Events 2 and 3 only post UI tasks, and event 5 posts the password dialog.
	 */
	void CBNotify(String clientId, int eventType)
	{
  		MainActivity activity = mainActivity;
  		MirrorSession session = null;

  		int i;

    		switch (eventType)
    		{
    			case 1:
    			
    				for (i = 0; i < MainActivity.sessions.size(); i++) {
    					
    					session = (MirrorSession) MainActivity.sessions.get(i);
    					if (session.clientId != null) {
    						
    						if (session.clientId.compareTo(clientId) == 0) {
    							session.paused = true;
    							activity.runOnUiThread(new ClientPauseTask(activity, session));
    							
    						}
    						
    					}
    					
    				}
    				
    				break;
    				
    			case 2:
    			
    				for (i = 0; i < MainActivity.sessions.size(); i++) {
    					
    					session = (MirrorSession) MainActivity.sessions.get(i);
    					if (session.clientId != null) {
    						
    						if (session.clientId.compareTo(clientId) == 0) 
    							activity.runOnUiThread(new ClientRefreshTask(activity, session));
    						
    					}
    					
    				}
    				
    				break;
    				
    			case 3:
    			
    				for (i = 0; i < MainActivity.sessions.size(); i++) {
    					
    					session = (MirrorSession) MainActivity.sessions.get(i);
    					if (session.clientId != null) {
    						
    						if (session.clientId.compareTo(clientId) == 0) 
    							activity.runOnUiThread(new ClientStopTask(activity, session));
    						
    					}
    				}
    				
    				break;
    				
      			case 4:
    			
    				for (i = 0; i < MainActivity.sessions.size(); i++) {
    					
    					session = (MirrorSession) MainActivity.sessions.get(i);
    					if (session.clientId != null) {
    						
    						if (session.clientId.compareTo(clientId) == 0) {
    							session.paused = false;
    							activity.runOnUiThread(new ClientResumeTask(activity, session));
    							
    						}
    						
    					}
    					
    				}
    				
    				break;
    				
      			case 5:
    				
      				activity.runOnUiThread(new PasswordDialogRunnable(activity));
      				
      				break;

      			default:
      		}
	}
	    
	void CBPasswordRequested(String clientId, String clientName)
    {
		MainActivity activity = mainActivity;
		SecureRandom generator = new SecureRandom();
		// nextInt(80001) yields 0 to 80000, so the code runs from 10000 to 90000 and always has
		// five digits.
		int pass = generator.nextInt(80000 + 1) + 10000;
		
		activity.runOnUiThread(new ActivityUpdateTask(activity, clientName, clientId, pass));
		// The same number is shown through the UI task and set as this client's password with
		// option 2. The UI task is only posted, so it may run after this call.
		activity.sdk.SetPassword(String.valueOf(pass), 2, clientId);
		
    }
}
