/* Stand-in for the ad SDK com.google.ads, which no registry serves: what a listener is told about. */
package com.google.ads;

public interface Ad
{
}
