package com.zalnera.module.login.inter;

/**
 * Stand-in for the host app's sign-in: result of PPUserAccessManager.syncRemoteUserAvatar.
 */
public interface SyncRemoteCallback {
    void syncSuccess();

    void syncFail(Throwable t);
}
