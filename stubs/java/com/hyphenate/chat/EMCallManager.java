// Stand-in for the Hyphenate (Easemob) SDK's EMCallManager: places, answers, rejects and ends
// voice calls and reports their state to the registered listeners. There is no VoIP service
// and no peer here, so an outgoing call goes CONNECTING and then DISCONNECTED with
// ERROR_UNAVAILABLE (callee not reachable); no incoming call ever arrives, so answer/reject/end
// with no call in progress do nothing.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

public class EMCallManager {

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    private CallState callState = CallState.IDLE;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Places a voice call to username; ext is the caller's payload for the callee. With no
     * service to carry it the call fails at once as unreachable.
     */
    public void makeVoiceCall(String username, String ext) {
        changeState(CallState.CONNECTING, CallError.ERROR_NONE);
        changeState(CallState.DISCONNECTED, CallError.ERROR_UNAVAILABLE);
        callState = CallState.IDLE;
    }

    public void answerCall() {
        // No incoming call can exist here.
    }

    public void rejectCall() {
        endCall();
    }

    public void endCall() {
        if (callState != CallState.IDLE) {
            changeState(CallState.DISCONNECTED, CallError.ERROR_NONE);
            callState = CallState.IDLE;
        }
    }

    private void changeState(CallState state, CallError error) {
        callState = state;
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
