// Stand-in for Rong IM's RongIMClient: the connect callback and the error codes of the in-memory chat.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public interface ConnectCallback {

        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }
}
