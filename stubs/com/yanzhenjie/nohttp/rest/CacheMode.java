// Stand-in for NoHttp's CacheMode: how a request uses the body cache kept by RxNoHttpUtils.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Always asks the network, neither reads nor writes the cache. */
    NONE_CACHE_REQUEST_NETWORK,
    /** Asks the network and keeps a good body under the cache key; answers from it when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
