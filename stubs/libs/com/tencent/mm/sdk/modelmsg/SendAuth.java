// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth, written from the app's callers. Resp names the Intent
// extras from which IWXAPI.handleIntent reads an auth response (EXTRA_CODE marks one).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public static final String EXTRA_ERR_CODE = "wx_err_code";
        public static final String EXTRA_CODE = "wx_auth_code";
        public static final String EXTRA_STATE = "wx_auth_state";

        public String code;
        public String state;
    }
}
