package com.w2a.wings.attendanceApp.connectionclass;

/**
 * An enum representing various qualities of connection.
 */
public enum ConnectionQuality {
    /**
     * Reordering these constants changes their ordinal() values and compareTo() results.
     */
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
