/*
 * Holds an immutable snapshot of four network flags. equals and hashCode both use all four flags,
 * so two snapshots with the same flags can stand in for each other as map keys or when checking
 * whether conditions changed.
 */
package net.lanvotro;

/**
 * Snapshot of device network conditions.
 */
public final class NetworkState {

    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkState)) return false;
        NetworkState rhs = (NetworkState) other;
        return this.isConnected == rhs.isConnected
                && this.isValidated == rhs.isValidated
                && this.isMetered == rhs.isMetered
                && this.isNotRoaming == rhs.isNotRoaming;
    }

    @Override
    public final int hashCode() {
        // Each flag counts as 1 or 0 in a base-31 sum: all four true gives 1, then 32, then 993,
        // then 30784; all false gives 0.
        int result = isConnected ? 1 : 0;
        result = 31 * result + (isValidated ? 1 : 0);
        result = 31 * result + (isMetered ? 1 : 0);
        result = 31 * result + (isNotRoaming ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "NetworkState(isConnected=" + isConnected
                + ", isValidated=" + isValidated
                + ", isMetered=" + isMetered
                + ", isNotRoaming=" + isNotRoaming + ")";
    }
}
