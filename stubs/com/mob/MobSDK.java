// Stand-in for MobSDK (com.mob is not served): only the member this app calls. It records the user's
// answer to the privacy policy; there is no Mob service behind it.
package com.mob;

public class MobSDK {

    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
