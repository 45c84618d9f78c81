// Stand-in: the Google Cast framework's CastStateListener (Google Maven only, not reachable from
// this build), with the one member its implementer (ValtaRa) overrides.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
