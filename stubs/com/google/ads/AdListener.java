/* Stand-in for the ad SDK com.google.ads, which no registry serves: the banner's listener. */
package com.google.ads;

public interface AdListener
{
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
