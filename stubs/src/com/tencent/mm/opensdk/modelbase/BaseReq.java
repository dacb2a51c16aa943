package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: the base type of a request sent through IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
