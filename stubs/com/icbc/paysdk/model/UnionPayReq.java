// Stand-in for the ICBC pay SDK's UnionPayReq: the signed payment request the app's server prepared.
package com.icbc.paysdk.model;

public class UnionPayReq {
    public String appId;
    public String msgId;
    public String format;
    public String charset;
    public String signType;
    public String sign;
    public String timestamp;
    public String bizContent;
}
