package gk.lorrara.paid.network;

/**
 * Listener of the paid module's broadcasts, held by PaidManager.
 */
public interface BroadcastListener {
}
