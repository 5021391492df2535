// Stand-in for the Twitter Kit and Fabric (not served by the registry; a sign-in service): a kit Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
