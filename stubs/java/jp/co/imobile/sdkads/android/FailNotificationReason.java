// Stand-in for the i-mobile ad SDK's failure reasons (the ad network is not served here).
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	NETWORK_NOT_READY,
	PARAM,
}
