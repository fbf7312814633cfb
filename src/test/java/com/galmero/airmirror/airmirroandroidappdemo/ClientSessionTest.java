/*
 * Drives MainActivity through what a mirroring client causes: join, drop, video and audio frames,
 * notifications, metadata, volume and password requests, and touches on the mirrored views. It
 * then checks slots, drawer rows, dialogs, decoder and playback threads, and the calls the app
 * sends back to the server. Every test launches a fresh activity. Callbacks run on their own
 * thread through asServer, and work on the app's own threads is awaited with await, which keeps
 * the main looper turning.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class ClientSessionTest extends AppTestBase {

    /**
     * An eight-byte packet used as the video payload in every stream test.
     */
    private static final byte[] NAL = {0, 0, 0, 1, 0x65, 1, 2, 3};

    /** Waits for the app's own threads, letting the UI run meanwhile. */
    private void await(BooleanSupplier condition) {
        // Allows five seconds in all. The assertion fails on the first check past the deadline.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping then idling lets UI work that the app's threads posted run between checks.
            SystemClock.sleep(10);
            idle();
        }
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 16×8 bitmap is encoded as a JPEG at quality 90, so a decoded picture can later be
        // recognised by its width of 16.
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void video(String clientId, int frameType, byte[] data, long timestamp, int audiodetector) {
        // The payload length is passed as the size and the same timestamp fills both time
        // arguments.
        asServer(() -> activity.sdk.CBVideoData(clientId, frameType, data, data.length, timestamp, timestamp, 0, audiodetector));
    }

    private void audio(String clientId, int frameType, byte[] data, long cur, long start, long end) {
        asServer(() -> activity.sdk.CBAudioData(clientId, frameType, data, data.length, 0, cur, start, end));
    }

    private void notify(String clientId, int event) {
        asServer(() -> activity.sdk.CBNotify(clientId, event));
    }

    /** No hardware renderer draws here, so the test hands the slot's TextureView its SurfaceTexture. */
    private static void giveSurface(MirrorSession session) {
        // The texture name 0 is enough; only the availability of a SurfaceTexture matters to the
        // app's view.
        session.textureView.setSurfaceTexture(new SurfaceTexture(0));
    }

    private Dialog shownDialog() {
        // The latest dialog may already be dismissed, so only a showing one is returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private MotionEvent event(int action, float x, float y, long downTime) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static float centreX(View view) {
        return view.getX() + view.getWidth() / 2f;
    }

    private static float centreY(View view) {
        return view.getY() + view.getHeight() / 2f;
    }

    private Dialog longPress(MirrorSession session) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, centreX(session.textureView), centreY(session.textureView), down));
        // Holding the press for a simulated second exceeds the platform's long-press timeout
        // before the UP arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The UP keeps the DOWN's downTime, so both belong to one gesture.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, centreX(session.textureView), centreY(session.textureView), down));
        idle();
        return shownDialog();
    }

    @Test
    public void aJoiningClientTakesAFreeSlotAndADrawerRow() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        assertSame(activity.slotViews[0].mirrorView, phone.textureView);
        assertEquals("c1", activity.slotViews[0].assignedClient);
        assertTrue(shown(phone.textureView));
        // Row 0 of the drawer is the header, so the first client sits in row 1.
        DrawerViewHolder row = drawerRow(1);
        assertEquals("Phone", row.deviceName.getText().toString());
        assertEquals("c1", row.connectionId.getText().toString());
        assertEquals(R.drawable.ic_volume_up_white_36dp, imageOf(row.audioIcon));

        FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) phone.textureView.getLayoutParams();
        assertTrue(shown(phone.infoView));
        // The info view sits directly above the video: its y is the video's top margin minus its
        // own height, within half a pixel.
        assertEquals(video.topMargin - phone.infoView.getHeight(), phone.infoView.getY(), 0.5f);
        assertEquals(video.width, phone.infoView.getLayoutParams().width);

        // The caption is updated by the app's own code rather than here, so the test waits for it
        // instead of reading it once.
        await(() -> phone.infoView.getText().toString().equals("Phone  [00:00:00]"));
    }

    @Test
    public void slotsAndAudioGoToTheFirstFreeSlotAndTheFirstClient() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        MirrorSession tablet = join("c2", "Tablet");
        assertSame(activity.slotViews[1].mirrorView, tablet.textureView);
        // Audio goes to the first client to join, and a second client's row shows the muted icon.
        assertTrue(phone.audioActive);
        assertFalse(tablet.audioActive);
        assertEquals(R.drawable.ic_volume_off_white_36dp, imageOf(drawerRow(2).audioIcon));

        asServer(() -> activity.sdk.CBClientDrop("c1"));
        MirrorSession laptop = join("c3", "Laptop");
        // After c1 drops, slot 0 is the first free one again, so c3 lands there ahead of any
        // higher slot.
        assertSame("the freed slot is taken again", activity.slotViews[0].mirrorView, laptop.textureView);
        assertTrue("the remaining client took the audio", tablet.audioActive);
        assertFalse(laptop.audioActive);

        MirrorSession again = join("c2", "Tablet 2");
        assertNotSame(tablet, again);
        // The list keeps one entry beyond the clients (a pause leaves size 1), so 3 means c2 and
        // c3. The rejoining c2 replaced the old session instead of adding a second one, and it
        // carries the new name.
        assertEquals(3, MainActivity.sessions.size());
        assertEquals("Tablet 2", session("c2").clientName);
    }

    @Test
    public void slotsAreLaidOutForOneToFourClients() {
        launch();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        join("c1", "One");
        // With one client the slot fills the display minus 6 pixels across and 48 down.
        assertEquals(width - 6, activity.slotLayouts[0].width);
        assertEquals(height - 48, activity.slotLayouts[0].height);
        join("c2", "Two");
        // The >> 1 halves with rounding down: an odd height of 471 puts slot 1 at y 237 with a
        // height of 187.
        assertEquals((height >> 1) + 2, activity.slotLayouts[1].y);
        assertEquals((height >> 1) - 48, activity.slotLayouts[1].height);
        join("c3", "Three");
        // With three clients, a 320-pixel-wide display gives slots 0 and 1 a width of 112 each and
        // slot 2 a full-width 312 across the bottom.
        assertEquals((width >> 1) - 48, activity.slotLayouts[0].width);
        assertEquals(width - 8, activity.slotLayouts[2].width);
        join("c4", "Four");
        assertEquals((width >> 1) + 44, activity.slotLayouts[3].x);
        assertEquals((height >> 1) + 16, activity.slotLayouts[3].y);
        MirrorSession fourth = session("c4");
        FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) fourth.textureView.getLayoutParams();
        // The fourth client's video must lie inside its slot, starting no further left and being
        // no wider.
        assertTrue(video.leftMargin >= activity.slotLayouts[3].x);
        assertTrue(video.width <= activity.slotLayouts[3].width);
    }

    @Test
    public void aLeavingClientLosesItsRowSlotViewsAndThreads() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        MirrorSession tablet = join("c2", "Tablet");
        // An audio packet of type 13 starts the playback thread and type 10 starts the decoder
        // thread; both are captured before the drop.
        audio("c1", 13, new byte[32], 0, 0, 0);
        audio("c1", 10, new byte[] {0x12, 0x10}, 0, 0, 0);
        AudioPlaybackThread playback = phone.pipeline;
        AudioDecoderThread decoder = phone.audioDecoder;

        asServer(() -> activity.sdk.CBClientDrop("c1"));
        // Drawer rows fall to header plus Tablet.
        assertEquals(2, activity.clientAdapter.getItemCount());
        assertEquals("Tablet", drawerRow(1).deviceName.getText().toString());
        assertNull(activity.slotViews[0].assignedClient);
        assertFalse(shown(phone.infoView));
        assertFalse(shown(phone.display));
        // The dropped client's video is collapsed to zero width and its info and display views are
        // hidden.
        assertEquals(0, phone.textureView.getLayoutParams().width);
        assertFalse(playback.isAlive());
        assertFalse(decoder.isAlive());
        // With one client left, slot 0 is laid out again at the single-client width.
        assertEquals(activity.slotLayouts[0].width, activity.getWindowManager().getDefaultDisplay().getWidth() - 6);
        assertTrue(shown(tablet.infoView));
    }

    @Test
    public void theEjectButtonsOfTheDrawerAndTheOptionsDialogRemoveTheClient() {
        launch();
        join("c1", "Phone");
        join("c2", "Tablet");
        // The drawer's eject button sends RemoveClient to the server and the session disappears
        // without waiting for a drop callback.
        drawerRow(2).ejectButton.performClick();
        idle();
        assertEquals("RemoveClient(\"c2\")", lastServerCall());
        assertNull(session("c2"));
        assertEquals(2, activity.clientAdapter.getItemCount());

        // Position 0 is the header; ejecting it must not send a call, so the last call is
        // unchanged.
        activity.onEjectClicked(0);
        assertEquals("the header row is never ejected", "RemoveClient(\"c2\")", lastServerCall());

        Dialog options = longPress(session("c1"));
        // The eject button of the long-press dialog removes that client and closes the dialog.
        options.findViewById(R.id.table_row1_bt_eject).performClick();
        idle();
        assertEquals("RemoveClient(\"c1\")", lastServerCall());
        assertNull(session("c1"));
        assertFalse(options.isShowing());
    }

    @Test
    public void theAudioButtonsGiveTheClientTheAudioAndTakeItFromTheOthers() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        MirrorSession tablet = join("c2", "Tablet");
        // Audio is exclusive: giving it to the tablet mutes the phone, and both row icons swap.
        drawerRow(2).audioIcon.performClick();
        idle();
        assertTrue(tablet.audioActive);
        assertFalse(phone.audioActive);
        assertEquals(R.drawable.ic_volume_off_white_36dp, imageOf(drawerRow(1).audioIcon));
        assertEquals(R.drawable.ic_volume_up_white_36dp, imageOf(drawerRow(2).audioIcon));

        Dialog options = longPress(phone);
        // The options dialog's audio button hands audio back the other way and updates the drawer
        // icons too.
        options.findViewById(R.id.table_row2_bt_audio).performClick();
        idle();
        assertTrue(phone.audioActive);
        assertFalse(tablet.audioActive);
        assertEquals(R.drawable.ic_volume_up_white_36dp, imageOf(drawerRow(1).audioIcon));
        assertEquals(R.drawable.ic_volume_off_white_36dp, imageOf(drawerRow(2).audioIcon));
    }

    @Test
    public void pictureFramesAreShownAndStopARunningStream() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        giveSurface(phone);
        // A type 3 frame starts a VideoDecoderThread. The test needs the surface given just
        // before.
        video("c1", 3, NAL, 0, 0);
        VideoDecoderThread stream = phone.videoDecoder;

        // A type 1 picture ends the running stream: the decoder field is cleared and its thread
        // stops.
        video("c1", 1, jpeg(), 0, 0);
        assertNull(phone.videoDecoder);
        assertFalse(stream.isAlive());
        assertTrue(shown(phone.renderer));
        assertEquals(1, phone.renderer.type);
        assertEquals(16, phone.renderer.bitmap.getWidth());
        // A still picture sets the bitmap and leaves movie empty.
        assertNull(phone.renderer.movie);

        // Type 2 is also shown by the renderer, which records it as type 2.
        video("c1", 2, jpeg(), 0, 0);
        assertEquals(2, phone.renderer.type);
        assertTrue(shown(phone.renderer));
    }

    @Test
    public void aStreamIsDecodedAndSizesTheSlot() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        giveSurface(phone);
        // On the test thread, so a throw fails here: no decoder runs before a type 3 frame.
        activity.sdk.CBVideoData("c1", 0, NAL, NAL.length, 0, 0, 0, 1);
        // A type 0 frame arriving before any type 3 frame starts no decoder.
        assertNull(phone.videoDecoder);
        video("c1", 1, jpeg(), 0, 0);
        assertTrue(shown(phone.renderer));

        // Type 3 starts decoding and type 0 follows. The test expects 720×480 and the picture
        // hidden once frames come out.
        video("c1", 3, NAL, 1000000, 0);
        video("c1", 0, NAL, 2000000, 0);
        await(() -> phone.width > 0 && !shown(phone.renderer));
        assertEquals(720, phone.width);
        assertEquals(480, phone.height);
        // The queue is drained before the layout is read, so the slot has been sized for the
        // stream.
        await(() -> phone.packetQueue.isEmpty());
        FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) phone.textureView.getLayoutParams();
        // The video keeps the stream's aspect ratio of 1.5, within 0.02.
        assertEquals(720f / 480f, (float) video.width / video.height, 0.02f);

        // Frames too large for the codec's ten input buffers are dropped and leave no buffer taken.
        for (int i = 0; i < 11; i++) {
            // Eleven is one more than the ten buffers, so leaking one per dropped frame would
            // leave none by the last round and the queue would never empty.
            video("c1", 0, new byte[600], 2000000, 0);
            await(() -> phone.packetQueue.isEmpty());
        }

        VideoDecoderThread first = phone.videoDecoder;
        // A new type 3 frame replaces the decoder: a fresh thread runs and the old one has
        // stopped.
        video("c1", 3, NAL, 3000000, 1);
        assertNotSame(first, phone.videoDecoder);
        assertFalse(first.isAlive());
        assertTrue(phone.videoDecoder.isAlive());
    }

    @Test
    public void aPauseHoldsFramesAndAResumeFeedsThemFirst() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        giveSurface(phone);
        video("c1", 3, NAL, 0, 0);
        await(() -> phone.width > 0);
        // Event 1 shows the picture over the stream, and frames arriving meanwhile are held in
        // pendingPackets instead of decoded.
        notify("c1", 1);
        assertTrue(shown(phone.renderer));
        video("c1", 0, NAL, 1, 0);
        video("c1", 0, NAL, 2, 0);
        assertEquals(2, phone.pendingPackets.size());

        // Event 4 hides the picture again. The next frame first feeds the two held packets, so
        // none stay pending.
        notify("c1", 4);
        assertFalse(shown(phone.renderer));
        video("c1", 0, NAL, 3, 0);
        assertEquals(0, phone.pendingPackets.size());
        await(() -> phone.packetQueue.isEmpty());
    }

    @Test
    public void aacAndPcmAudioPlayTheOwnersDataAndSilenceForTheOthers() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        MirrorSession tablet = join("c2", "Tablet");
        List<byte[]> written = new ArrayList<>();
        // The playback threads call this listener, so the list is locked on each add and each size
        // check.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (written) {
                written.add(data.clone());
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            byte[] pcm = {1, 2, 3, 4, 5, 6, 7, 8};
            // The times are counted in samples at 44100 per second. The current position 44100×90
            // is 90 s, shown as 00:01:30, and the end 44100×3600 is 3600 s, shown as 01:00:00.
            audio("c1", 13, pcm.clone(), 44100 * 90, 0, 44100 * 3600);
            await(() -> written.size() == 1);
            assertArrayEquals(pcm, written.get(0));
            assertEquals("00:01:30", phone.renderer.leftCaption);
            assertEquals("01:00:00", phone.renderer.rightCaption);

            audio("c2", 13, pcm.clone(), 0, 0, 0);
            await(() -> written.size() == 2);
            // A client without audio still writes a block of the same length, but it is all zeros.
            assertArrayEquals(new byte[8], written.get(1));

            audio("c1", 10, new byte[] {0x12, 0x10}, 0, 0, 0);
            assertTrue(phone.audioDecoder.isAlive());
            // The decoder hands a frame on when it takes the next one.
            audio("c1", 9, pcm.clone(), 0, 0, 0);
            // The second packet pushes the first decoded frame out to the track, which becomes the
            // third write.
            audio("c1", 9, pcm.clone(), 0, 0, 0);
            await(() -> written.size() == 3);
            assertArrayEquals(pcm, written.get(2));

            // Packets too large for the codec's ten input buffers are dropped and leave no buffer taken.
            for (int i = 0; i < 11; i++) {
                // Eleven oversized packets, one more than the ten buffers, would exhaust them if
                // each drop kept one.
                audio("c1", 9, new byte[600], 0, 0, 0);
                await(() -> phone.outputQueue.isEmpty());
            }
        } finally {
            // The listener is static in Robolectric, so it is removed even when an assertion
            // fails, keeping other tests from seeing writes.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        AudioDecoderThread decoder = phone.audioDecoder;
        AudioPlaybackThread playback = tablet.pipeline;
        asServer(() -> activity.sdk.CBClientDrop("c1"));
        asServer(() -> activity.sdk.CBClientDrop("c2"));
        // Dropping each client ends its decoder and playback threads.
        assertFalse(decoder.isAlive());
        assertFalse(playback.isAlive());
    }

    @Test
    public void metadataShowsTheThreeStatusLines() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        // The first three metadata strings map to status lines as first, third, second: Music,
        // Artist, Album.
        asServer(() -> activity.sdk.CBDAAPData("c1", "Music", "Album", "Artist", "", "Song", 0, 0));
        assertEquals("Music", phone.renderer.statusLine1);
        assertEquals("Artist", phone.renderer.statusLine2);
        assertEquals("Album", phone.renderer.statusLine3);
    }

    @Test
    public void theVolumeFollowsTheAudioOwnerOnly() {
        launch();
        join("c1", "Phone");
        join("c2", "Tablet");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A level of 31 from the audio owner sets the music stream to its maximum, and the level
        // then reads back as 30.
        asServer(() -> activity.sdk.CBVolumeLevel("c1", 31f));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(30f, activity.sdk.CBGetVolumeLevel("c1"), 0f);
        // A change from a client without audio leaves the stream volume at maximum; its level
        // reads back as 1.
        asServer(() -> activity.sdk.CBVolumeLevel("c2", 0f));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1f, activity.sdk.CBGetVolumeLevel("c2"), 0f);
    }

    @Test
    public void playAndStopEventsShowTheirIcons() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        // Event 2 shows the thumbnail with the play icon.
        notify("c1", 2);
        assertTrue(shown(phone.thumbnail));
        assertEquals(android.R.drawable.ic_media_play, imageOf(phone.thumbnail));
        video("c1", 1, jpeg(), 0, 0);
        // Event 3 hides a shown picture and switches the thumbnail to the pause icon.
        notify("c1", 3);
        assertFalse(shown(phone.renderer));
        assertTrue(shown(phone.thumbnail));
        assertEquals(android.R.drawable.ic_media_pause, imageOf(phone.thumbnail));
    }

    @Test
    public void theDemoLimitNoticeClosesTheAppOnOkAndStaysForInstallPro() {
        launch();
        // Event 5 comes with no client id and opens the demo-limit notice.
        notify(null, 5);
        Dialog notice = shownDialog();
        assertEquals("AirMirror (Examplesoft)", ((TextView) notice.findViewById(R.id.dialog_title)).getText().toString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing handles. The button catches it and the notice stays up.
        shadowOf(activity.getApplication()).checkActivities(true);
        notice.findViewById(R.id.install_pro_btn).performClick();
        assertTrue("with no app for the store link nothing happens", notice.isShowing());
        // With checking off, the store intent is recorded and can be read back.
        shadowOf(activity.getApplication()).checkActivities(false);
        notice.findViewById(R.id.install_pro_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.galmero.airmirror.airmirroandroidappdemo", store.getDataString());
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(notice.isShowing());
        // OK closes the notice and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordRequestShowsTheCodeAndHandsItToTheServer() {
        launch();
        asServer(() -> activity.sdk.CBPasswordRequested("c1", "Phone"));
        Dialog dialog = shownDialog();
        assertEquals("Phone (c1)", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        String shown = ((TextView) dialog.findViewById(R.id.dialog_password)).getText().toString();
        assertTrue(shown, shown.matches("Password: \\d{5}"));
        // The 10 characters skipped are "Password: ", leaving the five-digit code.
        int code = Integer.parseInt(shown.substring(10));
        assertTrue(code >= 10000 && code <= 90000);
        // The same code is sent to the server with mode 2 for that client id.
        assertEquals("SetPassword(\"" + code + "\", 2, \"c1\")", lastServerCall());
        assertEquals(View.GONE, dialog.findViewById(R.id.install_pro_btn).getVisibility());
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Unlike the demo notice, this dialog's OK leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void draggingAViewMovesItsCompanionsAndKeeps150PixelsInside() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        MirrorLayout layout = activity.previewContainer;
        float x = centreX(phone.textureView);
        float y = centreY(phone.textureView);
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, down));
        // Ten moves of 100 pixels drag the view 1000 pixels right and down, beyond the container's
        // edge.
        for (int step = 1; step <= 10; step++) {
            activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + step * 100, y + step * 100, down));
        }
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 1000, y + 1000, down));
        idle();
        // The view is clamped so 150 pixels remain inside: left is the container width minus 150,
        // and top likewise.
        assertEquals(layout.getWidth() - 150, phone.textureView.getLeft());
        assertEquals(layout.getHeight() - 150, phone.textureView.getTop());
        float left = phone.textureView.getX();
        float top = phone.textureView.getY();
        assertEquals(left, phone.infoView.getX(), 0.5f);
        assertEquals(top - phone.infoView.getHeight(), phone.infoView.getY(), 0.5f);
        // The display sits half the spacing to the left of the video, and the renderer lines up
        // with it.
        assertEquals(left - layout.spacing / 2f, phone.display.getX(), 0.5f);
        assertEquals(left, phone.renderer.getX(), 0.5f);
    }

    @Test
    public void aPinchScalesTheViewAndItsCompanions() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        View view = phone.textureView;
        int width = view.getWidth();
        float x = centreX(view);
        float y = centreY(view);
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 90, y, down));
        // The pointer index 1 goes into the action's index bits, so the second finger goes down as
        // a pointer-down.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 90, down);
        // The half-span grows from 90 to 150 in steps of 10, spreading the fingers so the view
        // scales up.
        for (int span = 100; span <= 150; span += 10) {
            pinch(MotionEvent.ACTION_MOVE, x, y, span, down);
        }
        idle();
        assertTrue(view.getWidth() > width);
        assertEquals(view.getWidth(), phone.infoView.getWidth());
        // After scaling, the info view keeps the video's width and the display stays wider by the
        // spacing.
        assertEquals(view.getWidth() + activity.previewContainer.spacing, phone.display.getWidth());
    }

    private void pinch(int action, float x, float y, float halfSpan, long down) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - halfSpan : x + halfSpan;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The arguments are two pointers, meta and button states 0, precisions 1, and device, edge
        // flags, source and flags all 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Each event is followed by 20 ms of looper time so the scale detector sees time pass.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aLongPressOpensTheOptionsDialogTitledWithTheClientsName() {
        launch();
        MirrorSession phone = join("c1", "Phone");
        Dialog options = longPress(phone);
        assertEquals("Phone", ((TextView) options.findViewById(R.id.dialog_title_B)).getText().toString());
    }
}
