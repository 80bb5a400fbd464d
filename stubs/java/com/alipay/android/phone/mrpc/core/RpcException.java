package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the Alipay SDK's RPC exception, which no reachable registry serves. Only the
 * unreferenced json/d.java uses it.
 */
public class RpcException extends RuntimeException {

    public final int code;

    public RpcException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
    }
}
