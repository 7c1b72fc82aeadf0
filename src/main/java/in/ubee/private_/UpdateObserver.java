package in.ubee.private_;

/**
 * Receives movement events (steps, heading changes, GPS fixes).
 */
public interface UpdateObserver {

    void onLocationUpdate(LocationUpdate update);
}
