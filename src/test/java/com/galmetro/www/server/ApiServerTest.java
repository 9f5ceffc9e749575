/*
 * Calls the app's own UserApi and CarApi classes directly against the server object, the same way
 * the screens call them. call wraps each request in a callback that records "ok <data>" or "fail
 * <code> <message>" and waits until the answer arrives, so the tests read each step as a plain
 * string. The tests cover registering with the SMS code the server issued, login and an empty car
 * list, a wrong code refused with a message, and an older token ending in the token-error
 * broadcast.
 */
package com.galmetro.www.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galmetro.server.ReplacementServer;
import com.galmetro.www.AppTest;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's own API classes against the replacement server, as the screens call them. */
public class ApiServerTest extends AppTest {
    private static final String PHONE = "13900000001";

    /** Runs one request and waits for its answer: "ok <data>" or "fail <code> <message>". */
    private static String call(java.util.function.Consumer<AHttpCallBack> request) {
        // A one-element array so that the anonymous callback can write the answer the method
        // returns.
        final String[] answer = new String[1];
        request.accept(new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data, String msg) {
                answer[0] = "ok " + data;
            }

            @Override
            public void onFail(int code, String msg, String body) {
                answer[0] = "fail " + code + " " + msg;
            }
        });
        // Waits until either callback has stored an answer; a request that never calls back keeps
        // waitFor waiting.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void registerWithIssuedCodeThenLoginAndListNoCars() {
        assertTrue(call(cb -> UserApi.getCode(PHONE, cb)).startsWith("ok"));
        String code = server.lastSmsCode(PHONE);
        assertTrue(call(cb -> UserApi.register(PHONE, code, "pw1234", "cid", cb)).startsWith("ok"));
        String login = call(cb -> UserApi.login(PHONE, "pw1234", "cid", cb));
        // substring(3) drops the "ok " prefix, leaving the JSON the login returned.
        UserInfo user = GsonUtils.decodeJSON(login.substring(3), UserInfo.class);
        assertNotNull(user.getToken());
        // A new account has no cars, so the list request fails with the server's NO_CAR code.
        assertTrue(call(cb -> CarApi.getCarList(user, cb)).startsWith("fail " + ReplacementServer.NO_CAR));
    }

    @Test
    public void wrongSmsCodeIsRefusedWithAMessage() {
        call(cb -> UserApi.getCode(PHONE, cb));
        // Makes a wrong code from the real one's first digit: if it is 0, the guess is 111111,
        // otherwise 000000, so the two can never match.
        String wrong = "0".equals(server.lastSmsCode(PHONE).substring(0, 1)) ? "111111" : "000000";
        String answer = call(cb -> UserApi.register(PHONE, wrong, "pw1234", "cid", cb));
        // The refusal carries a numeric code and a message that starts with a non-space character.
        assertTrue(answer, answer.matches("fail \\d+ \\S.*"));
        // A refused registration leaves no user behind on the server.
        assertEquals(null, server.user(PHONE));
    }

    @Test
    public void olderTokenEndsInTheTokenErrorBroadcast() {
        server.addUser(PHONE, PASSWORD);
        UserInfo first = GsonUtils.decodeJSON(call(cb -> UserApi.login(PHONE, PASSWORD, "cid", cb)).substring(3), UserInfo.class);
        // The second login issues a newer token, which makes the one held by first the older
        // token.
        call(cb -> UserApi.login(PHONE, PASSWORD, "cid", cb));
        final boolean[] tokenError = new boolean[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokenError[0] = true;
            }
        }, new IntentFilter("action_token_error"));
        // A request made with first's token is expected to end in the action_token_error
        // broadcast, not in the callback.
        CarApi.getCarList(first, new Callback() {
            @Override
            public void onSuccess(String data, String msg) {
            }
        });
        waitFor(() -> tokenError[0]);
    }
}
