// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi): the WeChat API handle. The app only
// holds one in a field and calls nothing on it.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
}
