// Stand-in for the crash-reporting SDK's Kit (not served by any registry here): a kit that
// Fabric.with starts. It reports nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
