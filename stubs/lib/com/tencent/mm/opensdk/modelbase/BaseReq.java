// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), written for this project's calls: a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
