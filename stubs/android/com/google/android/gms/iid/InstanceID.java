// Stand-in for Google's Instance ID (push service, not served here): hands out one registration
// token per app instance and scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private final String id;

    private InstanceID(Context context) {
        id = context.getPackageName() + ":" + UUID.randomUUID();
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) instance = new InstanceID(context);
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return authorizedEntity + ":" + scope + ":" + id;
    }
}
