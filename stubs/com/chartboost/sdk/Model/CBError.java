// Stand-in for the Chartboost SDK's CBError: the error kinds handed to a ChartboostDelegate.
package com.chartboost.sdk.Model;

public final class CBError {
	private CBError() {
	}

	public enum CBImpressionError {
		NO_AD_FOUND
	}

	public enum CBClickError {
	}
}
