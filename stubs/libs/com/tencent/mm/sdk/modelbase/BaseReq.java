// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq, written from the app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
