// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, written from the app's callers. The sign-in service
// is not rebuilt: WeChat is never installed here, and handleIntent passes on an auth response put in the extras
// under the names in SendAuth.Resp, as the WeChat app would send it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Always false here, while the SDK returns whether the request was passed on to
                // WeChat.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || !extras.containsKey(SendAuth.Resp.EXTRA_CODE)) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = extras.getInt(SendAuth.Resp.EXTRA_ERR_CODE);
                resp.code = extras.getString(SendAuth.Resp.EXTRA_CODE);
                resp.state = extras.getString(SendAuth.Resp.EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
