package android.taobao.atlas.remote;

import android.os.Bundle;

/**
 * Stand-in for the Atlas container's remote part (not served): what the host embeds (here
 * LiveMainInfoFragment); it takes calls and hands out interfaces.
 */
public interface IRemote extends IRemoteTransactor {
    <T> T getRemoteInterface(Class<T> iface, Bundle args);
}
