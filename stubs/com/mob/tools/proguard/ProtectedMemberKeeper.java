// Stand-in for MobSDK's marker interface that keeps a class's members from obfuscation.
package com.mob.tools.proguard;

public interface ProtectedMemberKeeper {
}
