/*
 * Decodes AAC packets taken from a shared queue with MediaCodec and plays the PCM output through
 * an AudioTrack, writing playback latency and clock offset into the MirrorSession as each output
 * buffer is played. Another thread ends it with requestStop, which raises a flag, enqueues a
 * four-byte close marker to unblock the blocking take, and waits for run to return. If the codec
 * cannot be created, run keeps taking and discarding packets until it sees that marker. The
 * AudioTrack is built only once the codec reports its output format, and both codec and track are
 * released when the loop ends.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

public final class AudioDecoderThread extends Thread 
{
	private MediaCodec codec = null;
	private MediaFormat format = null;

	/**
	 * Set only when the codec reports its output format. They stay zero before that, and the audio
	 * track that reads them does not exist until then.
	 */
	private int sampleRate;
	private int channelCount;

	private BlockingQueue inputQueue = null;
	private byte[] config;
	/**
	 * Volatile because requestStop writes it from another thread while run reads it at the top of
	 * each loop pass.
	 */
	private volatile boolean stopRequested = false;
	private MirrorSession session;

	public AudioDecoderThread (BlockingQueue packetQueue, byte[] config, MirrorSession mirrorSession) {
		
		inputQueue = packetQueue;
		this.config = config;
		session = mirrorSession;
		
	}
	
	/**
	 * Must be called from a thread other than this one, since join on the current thread would
	 * wait forever. put can block while the queue is full, and if the thread was never started,
	 * join returns at once and the marker stays queued.
	 */
	public final void requestStop() 
	{
		AudioPacket closeCode = new AudioPacket();
		// The flag is raised before the marker is queued, so the loop also exits at its next check
		// if it is between takes.
		stopRequested = true;
		
		try {

			closeCode.data = new byte[] { (byte)0xAA, (byte)0xBB, (byte)0xCC, (byte)0xDD };
			closeCode.timestamp = 0;
			inputQueue.put(closeCode);
			join();
			
		} catch (InterruptedException e) {

		}
	}
	
	@Override
	public final void run()
	{
		// Each buffer dequeue waits 100000 microseconds, or 0.1 s, so a busy codec never holds the
		// loop for long.
		final long kTimeOutUs = 100000;
		MediaCodec.BufferInfo info = null;
		ByteBuffer[] inputBuffers = null;
		ByteBuffer[] outputBuffers = null;
		AudioTrack audioTrack = null;
		int minBufferSize;

		// The format is fixed at 48000 Hz stereo, with csd-0 taken from config.
		format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
		format.setByteBuffer("csd-0", ByteBuffer.wrap(config));
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
		
		try {

			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			codec.configure(format, null, null, 0);
			codec.start();
			info = new MediaCodec.BufferInfo();
			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();
			
		} catch (Exception exception) {

			Log.v("imirror", "Decoder Creation Failed");
					
			if (codec != null) {

				try {

					codec.stop();
					
				} catch (Exception e) {}
					
					try {

						codec.release();
					
					} catch (Exception e) {}
					
					codec = null;
			}
		}

		while (!stopRequested) {
			
			// Without a codec each packet is thrown away, and only the close marker ends the loop,
			// so requestStop still finishes.
			if (codec == null) {
				
				try {

					AudioPacket packet = (AudioPacket) inputQueue.take();
					byte[] candidate = packet.data;
					if (candidate.length == 4 && 
						candidate[0] == (byte)0xAA && 
						candidate[1] == (byte)0xBB && 
						candidate[2] == (byte)0xCC && 
						candidate[3] == (byte)0xDD)
						break;
					
					continue;
					
				} catch (Exception e) {
					
					continue;
					
				}
				
			}

			try {

				int inputBufIndex = codec.dequeueInputBuffer(kTimeOutUs);
				
				// A negative index means no input buffer freed within the timeout. Input is then
				// skipped, and this pass only tries to drain output.
				if (inputBufIndex >= 0) {
					
					ByteBuffer dstBuf = inputBuffers[inputBufIndex];
					AudioPacket packet = null;
				
					try {

						// take blocks until a packet arrives, so with no incoming data no output
						// is drained either.
						packet = (AudioPacket) inputQueue.take();
						byte[] candidate = packet.data;
						
						if (candidate.length == 4 && 
							candidate[0] == (byte)0xAA && 
							candidate[1] == (byte)0xBB && 
							candidate[2] == (byte)0xCC && 
							candidate[3] == (byte)0xDD) {
							
							// An empty buffer flagged end of stream is queued, then the loop exits
							// at once without draining the remaining output.
							codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);					
							break;
								
						} else {

							// A packet larger than the buffer's capacity makes put throw. The
							// catch below then returns the buffer to the codec with zero bytes.
							dstBuf.clear();
							dstBuf.put(packet.data, 0, packet.data.length);
								
							int sampleSize = packet.data.length;
							// The packet timestamp is passed to the codec as the presentation time
							// in microseconds.
							codec.queueInputBuffer(inputBufIndex, 0, sampleSize, packet.timestamp, 0);
								
						}
							
						} catch (Exception e) {

							Log.v("imirror", "Decoder input buffer Exception");
							// The input buffer goes back to the codec empty.
							try {
								codec.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
							} catch (Exception queueError) {
							}
							
					}
				}

				int res = codec.dequeueOutputBuffer(info, kTimeOutUs);
					
				if (res >= 0) {

					ByteBuffer buf = outputBuffers[res];
					
					// The chunk stays all zero unless this session owns audio, so a muted session
					// still feeds the track silence of the same length.
					final byte[] chunk = new byte[info.size];
					Arrays.fill(chunk, (byte) 0);

					if (session.audioActive) {
						
						buf.get(chunk);
						
					}
					
					buf.clear();
					if (audioTrack != null) {
						
						audioTrack.write(chunk, 0, info.size);		
						// For example, at 48000 Hz stereo the track takes 48000 × 2 × 2 = 192000
						// bytes per second. If getMinBufferSize returns 15360, latency is 30720 /
						// 192000 = 0.16 s, and a buffer stamped 10 s gives audioLatency 9.84 s.
						double playTime = info.presentationTimeUs / 1000000.0;
						int sampleSize = sampleRate * channelCount;
						sampleSize = sampleSize << 1;
							
						int bufferSize;
						int config;
							
						if (channelCount == 1)
							config = AudioFormat.CHANNEL_OUT_MONO;
						else
							config = AudioFormat.CHANNEL_OUT_STEREO;
							
						bufferSize = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
							
						double latency = (double)(bufferSize * 2) / sampleSize;
						session.audioLatency = playTime - latency;
						session.audioOffset = session.audioLatency - MirrorSession.nowSeconds();
							
					}
					
					// Output is played by the AudioTrack, not drawn to a surface, so the buffer is
					// released without rendering.
					codec.releaseOutputBuffer(res, false);

				} else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					
					MediaFormat oformat = codec.getOutputFormat();
					sampleRate = oformat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					channelCount = oformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

					int config;
					
					if (channelCount == 1)
						config = AudioFormat.CHANNEL_OUT_MONO;
					else
						config = AudioFormat.CHANNEL_OUT_STEREO;
					
					minBufferSize = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
				
					// The old track is stopped and released before a new one is built with the
					// reported rate and channel layout.
					if (audioTrack != null) {
						
						audioTrack.stop();
						audioTrack.release();
						
					}
					
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
					audioTrack.play();
					
					// The buffer arrays are fetched again after a format change, as the codec may
					// have replaced them.
					inputBuffers = codec.getInputBuffers();
					outputBuffers = codec.getOutputBuffers();
							
				}
			
				// The flags come from the BufferInfo filled by the latest dequeue, and an
				// end-of-stream flag there ends the loop.
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					
					Log.d("imirror", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
					
	                break;
	                
				}
			
			} catch (Exception e) {
					
				// After any codec error one packet is taken and dropped, so the loop waits for
				// fresh data instead of retrying at once. The close marker still ends it.
				try {

					AudioPacket packet = (AudioPacket) inputQueue.take();
					byte[] candidate = packet.data;
					
					if (candidate.length == 4 && 
						candidate[0] == (byte)0xAA && 
						candidate[1] == (byte)0xBB && 
						candidate[2] == (byte)0xCC && 
						candidate[3] == (byte)0xDD)
						break;
					
				} catch (Exception ex) {}
				
				continue;

			}
			
		}
			
		// Runs on every exit path of the loop. Each release step has its own try, so one failure
		// does not skip the rest.
		if (codec != null) {
				
			try {

				codec.stop();
				
			} catch (Exception e) {}
			
			try {

				codec.release();
				
			} catch (Exception e) {}
			
			codec = null;
			
		}
		
		if (audioTrack != null) {
			
			try {

				audioTrack.stop();
				audioTrack.release();
				
			} catch (Exception e) {}
			
		}
	}
}
