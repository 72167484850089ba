/*
 * One-method callback through which a caller asks its implementer to load more items.
 */
package com.sh.ylchat.listener;

public interface IDataLoader {
    public void loadMore();
}
