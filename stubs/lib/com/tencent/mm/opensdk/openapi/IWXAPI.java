// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), written for this project's calls: the API object.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
