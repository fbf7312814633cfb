/*
 * Runs an H.264 decoder on its own thread. Packets taken from a blocking queue are fed to a
 * MediaCodec, and its output renders straight to a Surface built from a TextureView's surface
 * texture. With sync on, each decoded frame is held until a per-session clock reaches it, and
 * frames found more than a second late may be released unrendered. When the output format changes,
 * the decoded size is stored on the session, the slots are laid out again and the overlay is
 * hidden. requestStop() queues a four-byte end marker and joins, after which the codec and surface
 * have been released.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;

/**
 * The Application will Create a MediaCodec H.264 Hardware Decoder Thread
 * When a connection is established .
 *  This class Handles the creating Decoder of MediaCodec and streaming the data to Mediacodec decoder
 */
public final class VideoDecoderThread extends Thread {
    /**
     * Set true at construction and again when the loop starts, and false only once the codec and
     * surface are released; requestStop only queues the marker and joins while it is true.
     */
    public volatile boolean running = true;
    volatile boolean waitingForData = true;
    /**
     * When true, each decoded frame is paced against the session clock before release; when false,
     * each frame renders as soon as it is dequeued.
     */
    boolean syncEnabled = false;
    private MediaCodec codec = null;
    private Surface surface = null;
    private MediaFormat format = null;
    private MainActivity activity = null;
    private BlockingQueue queue = null;
    /**
     * Checked at the top of the loop and inside the pacing wait, but setting it does not wake a
     * thread blocked in queue.take(); the queued marker does that.
     */
    private volatile boolean stopRequested = false;
    private Timer timer = null;
    /**
     * The first frame in sync mode anchors clockSkew to the current time, and later frames only
     * advance it.
     */
    private boolean clockStarted = false;
    /**
     * Time of the latest pacing check, read again after the wait to decide whether the frame is
     * late.
     */
    private double now = 0.0;
    private MirrorSession session;

    public VideoDecoderThread(MainActivity parent, TextureView view, BlockingQueue queue, MirrorSession session, byte[] spropBytes, boolean sync) {
        // The surface wraps the view's current SurfaceTexture, so the texture must already exist
        // when the thread is built.
        this.surface = new Surface(view.getSurfaceTexture());

        this.queue = queue;
        this.activity = parent;
        this.session = session;
        this.syncEnabled = sync;
    }

    /**
     * Sets the stop flag and, while the loop is running, queues the end marker and waits for the
     * thread to finish; an interrupt during put or join ends the wait early and is swallowed.
     */
    public final void requestStop() {
        this.stopRequested = true;
        AudioPacket frame = new AudioPacket();
        if (this.running) {
            try {
                // End-of-stream marker recognised by run()
                byte[] data = {(byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd};
                frame.data = data;
                frame.timestamp = 0;
                this.queue.put(frame);
                // Blocks the caller until run() has released the codec and surface; called from
                // this thread itself, it would never return.
                this.join();
            } catch (InterruptedException e) {
            }
        }

    }


    //Runnable Implementation to process Media Frames Conversion to Video Decoding
    public final void run() {
        // H.264 decoder format, output rendered to the surface
        this.format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 480);
        // With the surface colour format, decoded frames go to the surface rather than to buffers
        // the code reads.
        this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        this.format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        MediaCodec.BufferInfo bufferInfo = null;
        ByteBuffer[] inputBuffers = null;
        AudioPacket frame;

        // If any step fails, the codec is stopped, released and left null, and the loop then only
        // drains the queue until the marker arrives, so requestStop still returns.
        try {
            this.surface.isValid();
            this.codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            this.codec.configure(this.format, this.surface, null, 0);
            this.codec.start();
            bufferInfo = new MediaCodec.BufferInfo();
            // The legacy buffer array is fetched once, and the codec's returned index selects the
            // buffer inside it.
            inputBuffers = this.codec.getInputBuffers();
            this.codec.getOutputBuffers();
        } catch (Exception e) {
            Log.v("imirror", "Decoder Creation Failed");
            if (this.codec != null) {
                try {
                    this.codec.stop();
                } catch (Exception stopError) {
                }

                try {
                    this.codec.release();
                } catch (Exception releaseError) {
                }

                this.codec = null;
            }
        }


        //Stream Data to MediaCodec Decoder
        this.running = true;
        // Each pass feeds at most one packet and then polls for at most one output buffer, and
        // each dequeue waits up to 100 ms.
        while (!this.stopRequested) {
            if (this.codec != null) {
                try {
                    int inIndex = this.codec.dequeueInputBuffer(100000L);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inIndex];
                        try {
                            // take() has no timeout, so while an input buffer is held the thread
                            // waits here until a packet arrives.
                            frame = (AudioPacket) this.queue.take();
                            byte[] data = frame.data;
                            // A 4-byte payload of exactly these bytes is always taken as the end
                            // marker and never decoded. It goes to the codec as an empty buffer
                            // with the end-of-stream flag, and the loop exits at once.
                            if (data.length == 4 && data[0] == (byte) 0xaa && data[1] == (byte) 0xbb && data[2] == (byte) 0xcc && data[3] == (byte) 0xdd) {
                                this.codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }
                            // clear() resets the position so the frame starts at offset 0. A frame
                            // larger than the buffer throws, is logged below, and that frame is
                            // lost; its input buffer goes back to the codec empty.
                            buffer.clear();
                            buffer.put(data, 0, data.length);
                            // The packet timestamp becomes the presentation time in microseconds,
                            // which comes back as bufferInfo.presentationTimeUs on the matching
                            // output.
                            this.codec.queueInputBuffer(inIndex, 0, data.length, frame.timestamp, 0x0);
                        } catch (Exception e) {
                            Log.v("imirror", "Decoder input buffer Exception");
                            try {
                                // The held input buffer is handed back empty so the codec does not
                                // run out of input slots.
                                this.codec.queueInputBuffer(inIndex, 0, 0, 0L, 0x0);
                            } catch (Exception queueError) {
                            }
                        }
                    }

                    int index = this.codec.dequeueOutputBuffer(bufferInfo, 100000L);
                    if (index >= 0) {
                        // Stores the latest output frame's time in seconds, which the stats timer
                        // formats; e.g. 5250000 us gives 5.25.
                        this.session.startTime = (bufferInfo.presentationTimeUs / 1000000.0);
                        if (this.syncEnabled) {
                            if (!this.clockStarted) {
                                this.session.clockSkew = MirrorSession.nowSeconds();
                                this.clockStarted = true;
                            }

                            // Waits until the clock reaches clockSkew plus delay, where delay is
                            // the spacing between frames taken from their presentation times.
                            while (!stopRequested) {
                                // offs is the gap from the previous frame's time; e.g. 1.040 -
                                // 1.000 stores a delay of 0.040 s, while gaps outside 0 to 10 s
                                // keep the previous delay.
                                double offs = (bufferInfo.presentationTimeUs / 1000000.0) - this.session.minOffset;
                                if (offs > 0.0 && offs < 10.0) {
                                    this.session.delay = offs;
                                }
                                // The two clock reads cancel apart from the time between them, so
                                // sync is about syncError minus audioOffset.
                                double sync = this.session.syncError + MirrorSession.nowSeconds() - (this.session.audioOffset + MirrorSession.nowSeconds());
                                double delay = this.session.delay;
                                // avsync is the delay with a 10 ms floor. A sync at or below
                                // -avsync removes the wait, and a sync at or above avsync doubles
                                // it; e.g. a delay of 0.04 with a sync of 0.05 waits 0.08. A sync
                                // of 10 s or more in size is ignored.
                                double avsync = Math.max(0.01, delay);
                                if (Math.abs(sync) < 10.0) {
                                    if (sync <= -avsync) {
                                        delay = 0.0;
                                    } else if (sync >= avsync) {
                                        delay *= 2.0;
                                    }
                                }
                                now = MirrorSession.nowSeconds();
                                if (now >= this.session.clockSkew + delay) {
                                    if (delay > 0.0) {
                                        // The clock advances by whole delays, at least one; e.g.
                                        // skew 10.0, delay 0.04 and now 10.13 give floor(3.25) =
                                        // 3, so skew becomes 10.12.
                                        this.session.clockSkew += delay * Math.max(1.0, Math.floor((now - this.session.clockSkew) / delay));
                                    }
                                    break;
                                }
                                // Remaining wait in seconds. It only sleeps for waits between 0
                                // and 10 s, e.g. 0.015 sleeps 15 ms, then checks again.
                                double remaining = this.session.clockSkew + delay - now;
                                if (remaining > 0.0 && remaining < 10.0) {
                                    Thread.sleep((long) (remaining * 1000.0));
                                }
                            }

                            // This frame's time becomes minOffset for the next gap, and syncError
                            // records video time minus the current time.
                            double videoTime = bufferInfo.presentationTimeUs / 1000000.0;
                            double nowSeconds = MirrorSession.nowSeconds();
                            this.session.videoTime = videoTime;
                            this.session.syncError = this.session.videoTime - nowSeconds;
                            this.session.minOffset = videoTime;
                            // For sizes up to 1920x1088, a frame whose check ran more than 1 s
                            // after the advanced clock is released without rendering; larger
                            // streams always render.
                            if (this.session.width <= 1920 && this.session.height <= 1088) {
                                if (now > this.session.clockSkew + 1.0) {
                                    this.codec.releaseOutputBuffer(index, false);
                                } else {
                                    this.codec.releaseOutputBuffer(index, true);
                                }
                            } else {
                                this.codec.releaseOutputBuffer(index, true);
                            }

                        } else {
                            // Without sync, every frame renders when it is released.
                            this.codec.releaseOutputBuffer(index, true);
                        }
                    }

                    // With the legacy buffer API, the output array has to be fetched again after
                    // this signal.
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        this.codec.getOutputBuffers();
                    }

                    // The decoded size is stored, slots are re-laid out, and the overlay is
                    // hidden on the UI thread.
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = this.codec.getOutputFormat();
                        int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        this.session.width = width;
                        this.session.height = height;
                        // layoutSlots is called from this decoder thread, while the overlay change
                        // is posted to the UI thread.
                        this.activity.layoutSlots();
                        this.activity.runOnUiThread(new HideOverlayTask(this, this.session));
                    }

                    // An output buffer carrying the end-of-stream flag also ends the loop.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d("imirror", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        break;
                    }
                } catch (Exception e) {

                    // After a codec error, one packet is taken and dropped so the queue keeps
                    // draining, and the end marker still stops the loop.
                    try {
                        frame = (AudioPacket) this.queue.take();
                        byte[] data = frame.data;
                        if (data.length == 4 && data[0] == (byte) 0xaa && data[1] == (byte) 0xbb && data[2] == (byte) 0xcc && data[3] == (byte) 0xdd) {
                            break;
                        }
                    } catch (Exception e2) {
                        Log.v("imirror", "Decoder input buffer Exception");
                    }
                }
            } else {
                // Without a codec, packets are thrown away one at a time until the marker arrives,
                // so a waiting requestStop can return.
                try {
                    frame = (AudioPacket) this.queue.take();
                    byte[] data = frame.data;
                    if (data.length == 4) {
                        if (data[0] == (byte) 0xaa) {
                            if (data[1] == (byte) 0xbb) {
                                if (data[2] == (byte) 0xcc && data[3] == (byte) 0xdd) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.v("imirror", "Decoder input buffer Exception");
                }
            }
        }

        // Runs however the loop ended, and stop or release errors are ignored so that the surface
        // is still released.
        if (this.codec != null) {
            try {
                this.codec.stop();
            } catch (Exception stopError) {
            }
            //Release Decoder Resources
            try {
                this.codec.release();
            } catch (Exception releaseError) {
            }
            this.codec = null;
        }

        // The surface made in the constructor is released only here.
        this.surface.release();

        // Cleared only after the codec and the surface have been released.
        this.running = false;
    }

}
