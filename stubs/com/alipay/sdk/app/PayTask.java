/*
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here).
 * pay() answers unpaid, in Alipay's result format; only a test's own call may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer pay() gives: unpaid (6001, cancelled by the user) unless a test sets another. */
	public static String answer = "resultStatus={6001};result={};memo={用户中途取消}";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return answer;
	}
}
