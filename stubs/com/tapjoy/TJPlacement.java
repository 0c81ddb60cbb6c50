// Stand-in for the ad SDK's placement: only its placement type, 0..10.
package com.tapjoy;

public class TJPlacement {
    public int d;
}
