package com.alipay.android.phone.mrpc.core.json;

import java.lang.reflect.Type;

/**
 * Stand-in for the Alipay SDK's RPC response base class, which no reachable registry serves. It
 * holds the expected return type (a) and the raw response bytes (b); a() converts them. Only the
 * unreferenced d.java extends it.
 */
public abstract class a_2 {

    public final Type a;
    public final byte[] b;

    public a_2(Type a, byte[] b) {
        this.a = a;
        this.b = b;
    }

    public abstract Object a();
}
