/*
 * Callback pair for DroidHttp: onSuccess receives the body, and onFailure receives the error, the
 * status and the body text.
 */
package cn.dalmelin.droid.http;

/**
 * Result of a DroidHttp request, delivered on the main thread. errorNo is the HTTP status, or -1
 * when no answer came.
 */
public interface HttpCallBack<T> {

	void onSuccess(T t);

	void onFailure(Throwable t, int errorNo, String strMsg);
}
