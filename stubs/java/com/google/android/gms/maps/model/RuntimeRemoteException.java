// Stand-in for Google Maps' RuntimeRemoteException (play-services-maps): an unchecked wrapper of a RemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import androidx.annotation.NonNull;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(@NonNull RemoteException cause) {
        super(cause);
    }
}
