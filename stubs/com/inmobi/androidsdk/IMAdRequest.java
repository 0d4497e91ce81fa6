package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK, which can't be had here: one banner request.
 */
public class IMAdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
