// Stand-in for the Hyphenate (Easemob) SDK's EMCallStateChangeListener: receives the state of
// the current voice call. Only the states and errors the project reads or the stand-in sends.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        IDLE,
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        DISCONNECTED,
        NETWORK_UNSTABLE,
        NETWORK_NORMAL
    }

    enum CallError {
        ERROR_NONE,
        REJECTED,
        ERROR_BUSY,
        ERROR_NORESPONSE,
        ERROR_NO_DATA,
        /** The callee cannot be reached (offline or no VoIP service). */
        ERROR_UNAVAILABLE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
