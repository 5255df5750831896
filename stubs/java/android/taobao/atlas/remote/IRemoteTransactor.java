package android.taobao.atlas.remote;

import android.os.Bundle;

/**
 * Stand-in for the Atlas container's bridge (not served): a host calls into an embedded part
 * through call(); IResponse is the host's answer channel (nothing here answers through it).
 */
public interface IRemoteTransactor {
    Bundle call(String command, Bundle args, IResponse response);

    interface IResponse {
    }
}
