// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), written for this project's calls. A plain
// stand-in: WeChat sign-in is not rebuilt, so the API behaves as on a device without WeChat
// (registerApp and sendReq do nothing and answer false).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
