/* Stand-in for the Weibo share SDK's WeiboMessage: what a share request sends. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
