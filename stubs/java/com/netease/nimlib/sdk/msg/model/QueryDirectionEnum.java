// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QueryDirectionEnum: direction of a history query
// from its anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
