package com.galmero.airmirror.airmirroandroidappdemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

/**
 * Plays 16-bit stereo PCM at 44100 Hz from the queue until stopRequested is set or the stop packet
 * arrives. Muted sessions get silence written in place of the data.
 */
public final class AudioPlaybackThread extends Thread {

    BlockingQueue queue = null;
    volatile boolean stopRequested = false;

    private MirrorSession device = null;

    /**
     * constructor code..
     */
    public AudioPlaybackThread(BlockingQueue queue, MirrorSession device) {

        this.queue = queue;
        this.device = device;
    }

    @Override
    public final void run() {

        // Smallest buffer the track accepts for this rate, channel layout and encoding.
        int audioBufferSizeInBytes = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSizeInBytes, AudioTrack.MODE_STREAM);

        track.play();

        // The flag is checked only between packets. take() blocks, so the thread keeps waiting
        // until one more packet arrives.
        while (!stopRequested) {

            try {
                // take out decoded frame out of queue
                // TODO: take would imply, waiting for newer frame
                // see alternative like poll etc
                AudioPacket pkt = (AudioPacket) queue.take();

                byte[] frameData = pkt.data;

                byte[] stopMarker = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD};

                // A four-byte packet equal to stopMarker ends playback without being played, and it
                // also wakes a thread blocked in take().
                if (frameData.length == 4
                        && frameData[0] == stopMarker[0]
                        && frameData[1] == stopMarker[1]
                        && frameData[2] == stopMarker[2]
                        && frameData[3] == stopMarker[3]) {
                    break;
                }

                /**
                 * if audio channel is muted,
                 * clear the buffer and send it
                 * to AudioTrack..
                 *
                 * It will play nothing and thus the effect
                 * of muting will be felt there.
                 */
                if (!device.audioActive)
                    Arrays.fill(frameData, (byte) 0);

                // send the frame to audioTrack
                track.write(frameData, 0, frameData.length);
            } catch (Exception e) {
                // Any exception, including an interrupt of take(), is logged and the loop goes on.
                Log.v("imirror", "Decoder input buffer Exception");
            }
        }

        // Reached after the stop flag or the stop packet; releases the track.
        track.stop();
        track.release();
    }
}
