/*
 * Turns a JSON response body into a return value and raises RpcException for any status other than
 * 1000. The bytes in b are decoded with the platform default charset and parsed as a JSON object.
 * On status 1000 the "result" field is returned as text when a is String.class, and otherwise
 * passed with a to JsonConverter.fromJson.
 */
package com.alipay.android.phone.mrpc.core.json;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * json格式的rpc通道响应。
 */
public final class d extends a_2 {

    public d(Type returnType, byte[] content) {
        super(returnType, content);
    }

    @Override
    public final Object a() {
        try {
            String result = new String(b);
            Thread.currentThread().getId();
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws when resultStatus is missing or not numeric, which lands in the
            // generic catch below.
            int resultStatus = jsonObject.getInt("resultStatus");
            if (resultStatus != 1000) {
                String msg = jsonObject.optString("tips");
                throw new RpcException(resultStatus, msg);
            }
            return a == String.class?
                    jsonObject.optString("result")
                    :
                    json.JsonConverter.fromJson(jsonObject.optString("result"), a);
        } catch (RpcException e) {
            // A status other than success keeps its own code and tips.
            throw e;
        } catch (Exception e) {
            // Parse and conversion failures become code 10, with the raw body and the exception
            // message appended for diagnosis.
            throw new RpcException(
                    10,
                    "response  ="
                            + new String(b)
                            + ":"
                            + (e == null ? "" : e.getMessage()));
        }

    }

}
