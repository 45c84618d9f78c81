/*
 * Holds a pause position in milliseconds together with a mutable active flag, and compares
 * instances by both fields.
 */
package app.cast.controller;

public final class EmuPauseState {
    public boolean active;
    public final long positionMs;

    public EmuPauseState(long positionMs, boolean active) {
        this.active = active;
        this.positionMs = positionMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmuPauseState)) {
            return false;
        }
        EmuPauseState emuPauseState = (EmuPauseState) obj;
        return this.active == emuPauseState.active && this.positionMs == emuPauseState.positionMs;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash, so changing active changes it. For active=true and
        // positionMs=5000 it is 1231 × 31 + 5000 = 43161. Do not change active on an instance
        // stored in a hash-based collection.
        return (Boolean.hashCode(this.active) * 31) + Long.hashCode(this.positionMs);
    }

    @Override
    public String toString() {
        return "EmuPause(active=" + this.active + ", posMs=" + this.positionMs + ")";
    }
}
