// Stand-in for the licence library (com.google.android.vending.licensing), which can't be had
// here: what a ServerManagedPolicy keeps its data with.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
