// Stand-in for MobSDK (Mob, not served by a registry): records the privacy-policy answer.
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
