// Stand-in for Firebase's FirebaseInstanceId: gives the device token that FirebaseMessaging keeps.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Completes at once with the stored token, not asynchronously as in the SDK.
        return Tasks.forResult(new InstanceIdResult(FirebaseMessaging.getInstance().getToken().getResult()));
    }
}
