package com.cynolia.mdfrs.util;

/**
 * Receives the positions a LocationUpdate reports.
 */
public interface GetUpdatedLocationListener {

    void getUpdatedLocation(double latitude, double longitude);

    void getUpdatedLocationForTwins(double latitude, double longitude, int attendce_id);
}
