// Stand-in for JiGuang JShare's BaseResponseInfo: data of a completed authorization (never produced
// here, as no platform can authorize).
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
