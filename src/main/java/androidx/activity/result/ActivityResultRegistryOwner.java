/*
 * Declares one accessor through which an object exposes its ActivityResultRegistry.
 */
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
   ActivityResultRegistry getActivityResultRegistry();
}
