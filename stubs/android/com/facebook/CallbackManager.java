// Stand-in for the Facebook SDK (sign-in service, not served here): the stand-in LoginButton answers
// its callback at once, so no activity result ever has to be routed back.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
