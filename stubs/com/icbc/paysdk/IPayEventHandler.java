// Stand-in for the ICBC pay SDK's IPayEventHandler: receives what handleIntent read from the result.
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onResp(PayResp resp);

    void onErr(ReqErr err);
}
