/*
 * Serves the string stored under "openudid" in the private "openudid_prefs" preferences to clients
 * bound to this service, reading the preferences again on each transaction.
 */
package com.galvabex.android.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class ZonOpenUDIDService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences prefs = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                // The request's first int is copied back ahead of the string, so a reply is read
                // as an int then a string; code and flags are ignored and every call returns true.
                reply.writeInt(data.readInt()); // req/resp
                reply.writeString(prefs.getString("openudid", null));
                return true;
            }
        };
    }
}
