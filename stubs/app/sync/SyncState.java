package app.sync;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package: when it last synced. */
public final class SyncState {
    public long lastSyncTime;
}
