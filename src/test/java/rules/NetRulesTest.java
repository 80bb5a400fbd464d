/*
 * Exercises the app's network tasks against the server that ServerTest starts. Every callback
 * appends a line to events. Each test waits for a given size of events with waitUntil, which also
 * runs the main looper so posted callbacks arrive, and then compares the recorded lines. The tests
 * cover three cases: FetchTask errors must reach onError, an over-limit stream must report
 * completion with exactly the word limit in the output, and a failing stream must still report
 * completion.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ai.android.entity.ApiRequestMessageData;
import com.ai.android.entity.ApiResponseMessageData;
import com.alipay.android.phone.mrpc.core.RpcException;
import com.alipay.android.phone.mrpc.core.json.d;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import listener.ApiCallback;
import listener.StreamCompletionListener;
import net.rallalin.ApiStreamTask;
import net.rallalin.FetchTask;
import server.ApiServer;
import support.ServerTest;
import util.UrlHelper;

public class NetRulesTest extends ServerTest {
    private final List<String> events = new ArrayList<>();

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public Object buildRequest(int requestId) {
            return new ApiRequestMessageData(1, "你好", null);
        }

        @Override
        public void onSuccess(int requestId, Object data) {
            events.add("success " + requestId);
        }

        @Override
        public void onError(int requestId, Integer errorCode, String errorMessage) {
            // The message itself is added as the next line, so this line records only whether it
            // was null.
            events.add("error " + requestId + " " + errorCode + " " + (errorMessage != null));
            events.add(String.valueOf(errorMessage));
        }
    };

    private final StringBuilder output = new StringBuilder();

    private final StreamCompletionListener listener = new StreamCompletionListener() {
        @Override
        public void onLoadingFinished() {
            events.add("open");
        }

        @Override
        public void onStreamCompleted(boolean success, boolean overLimit, int maxWords) {
            // Counting code points measures characters rather than UTF-16 units. The thread tag
            // shows whether completion ran on the main looper.
            events.add(success + " " + overLimit + " " + maxWords + " " + output.codePointCount(0, output.length())
                    + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
        }
    };

    @Test
    public void fetchErrorsReachOnError() throws Exception {
        // The trailing 3 shows up as the requestId in the error line. This request is sent without
        // signing in and is expected to fail with code 1001.
        new FetchTask(context, callback, 8, ApiResponseMessageData.class, 3).execute();
        waitUntil(() -> events.size() == 2);
        assertEquals("error 3 1001 true", events.get(0));
        assertEquals("请先登录", events.get(1));

        server.stop();
        // With the server stopped the connection fails. onError then gets no code (null) but still
        // a message. The id recorded for the constructor without the last argument is 1.
        new FetchTask(context, callback, 8, ApiResponseMessageData.class).execute();
        waitUntil(() -> events.size() == 4);
        assertEquals("error 1 null true", events.get(2));
    }

    @Test
    public void overLimitStreamCompletesAfterLastAppend() throws Exception {
        signIn("13800000001");
        // 30 characters, checked below to appear whole in the output.
        String question = "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子丑寅卯辰巳午未申酉";
        ApiResponseMessageData reply = (ApiResponseMessageData) new UrlHelper(context)
                .fetch(8, new ApiRequestMessageData(1, question, null), ApiResponseMessageData.class);
        // The reply to request 8 supplies the stream URL and the word limit for the stream task.
        new ApiStreamTask(context, listener, reply.getStreamUrl(), output, reply.getMaxWords()).execute();
        waitUntil(() -> events.size() == 2);
        int max = ApiServer.FREE_MAX_WORDS;
        // success and overLimit are both true, maxWords is FREE_MAX_WORDS, and the output holds
        // exactly that many code points when completion fires on the main thread.
        assertEquals("[open, true true " + max + " " + max + " main]", events.toString());
        assertTrue(output.toString(), output.toString().contains(question));
    }

    @Test
    public void rpcResponseKeepsServerStatus() {
        RpcException refused = assertThrows(RpcException.class, () -> new d(String.class,
                "{\"resultStatus\":4000,\"tips\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8)).a());
        // code and message are compared with the resultStatus and tips in the JSON body above,
        // joined as status, a colon and a space, then tips.
        assertEquals(4000, refused.code);
        assertEquals("4000: 系统繁忙", refused.getMessage());
    }

    @Test
    public void failedStreamCompletesUnsuccessfully() throws Exception {
        // This path is expected to fail on the running server. No open line is recorded, yet
        // completion still arrives, unsuccessful, with maxWords 100 and no output.
        new ApiStreamTask(context, listener, server.getBaseUrl() + "api/stream/none", output, 100).execute();
        waitUntil(() -> events.size() == 1);
        server.stop();
        // After stop the connection itself fails. Completion is still reported on the main thread,
        // here with maxWords 0.
        new ApiStreamTask(context, listener, server.getBaseUrl() + "api/stream/none", output, 0).execute();
        waitUntil(() -> events.size() == 2);
        assertEquals("[false false 100 0 main, false false 0 0 main]", events.toString());
    }
}
