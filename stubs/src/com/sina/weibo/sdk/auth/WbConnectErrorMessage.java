package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's WbConnectErrorMessage: why a Weibo sign-in failed.
 */
public class WbConnectErrorMessage {
}
