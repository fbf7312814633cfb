/*
 * Reacts to actions on mirror slots by finding, in the shared static MainActivity.sessions list,
 * the session whose TextureView tag holds the clicked slot index. Eject clears that session's
 * packet and output queues, then asks the activity's sdk to remove the client by its id. Audio
 * toggles that session's audio flag, clears the flag on the other tagged sessions, then refreshes
 * the client adapter.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.Build;
import android.view.TextureView;

final class ItemActionHandler implements MirrorActionListener {
    private MainActivity activity;
    private TextureView textureView;

    ItemActionHandler(MainActivity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    @Override
    public final void setDragActive(boolean elevate) {
        // translationZ exists only from Lollipop on, so older devices skip the lift; 100 raises
        // the view while it is dragged and 0 drops it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.textureView.animate().translationZ(elevate ? 100.0f : 0.0f).setDuration(100);
        }
    }

    @Override
    public final boolean onEjectClicked(int clickedSlot) {
        // Only the first session matching the slot is removed; if none matches, nothing happens
        // and true is still returned.
        for (int i = 0; i < MainActivity.sessions.size(); i++) {
            MirrorSession session = (MirrorSession) MainActivity.sessions.get(i);
            if (session.textureView != null &&
                    session.textureView.getTag() != null &&
                    ((SlotLevel) session.textureView.getTag()).slotIndex == clickedSlot) {
                String clientId = session.clientId;
                // Pending packets and output are dropped before the client is removed by id.
                if (session.packetQueue != null) {
                    session.packetQueue.clear();
                }
                if (session.outputQueue != null) {
                    session.outputQueue.clear();
                }

                activity.sdk.RemoveClient(clientId);
                break;
            }
        }
        return true;
    }

    @Override
    public final boolean onAudioClicked(int clickedSlot) {
        MirrorSession clickedSession = null;
        for (int i = 0; i < MainActivity.sessions.size(); i++) {
            clickedSession = (MirrorSession) MainActivity.sessions.get(i);
            if (clickedSession.textureView != null &&
                    clickedSession.textureView.getTag() != null &&
                    ((SlotLevel) clickedSession.textureView.getTag()).slotIndex == clickedSlot) {
                if (clickedSession.audioActive) {
                    clickedSession.audioActive = false;
                } else {
                    clickedSession.audioActive = true;
                }
                break;
            }
        }

        // Deactivate other audio connections
        for (int i = 0; i < MainActivity.sessions.size(); i++) {
            MirrorSession session = (MirrorSession) MainActivity.sessions.get(i);
            // Others are cleared only when the clicked session ended up active, so at most one
            // tagged session has audio on; turning audio off leaves the others unchanged.
            if (session.textureView != null &&
                    session.textureView.getTag() != null &&
                    session != clickedSession && clickedSession.audioActive) {
                session.audioActive = false;
            }
        }

        activity.clientAdapter.notifyDataSetChanged();
        return true;
    }
}
