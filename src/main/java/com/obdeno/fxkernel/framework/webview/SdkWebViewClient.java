/*
 * Bridges a WebView's page events to an optional callback and routes certain URLs away from the
 * WebView. Page start, page finish and load errors are forwarded to the callback when one is set.
 * Each URL being loaded is first reported to the callback, then checked against a series of
 * decoded prefixes. A matched URL is wrapped in an intent and handed to an external activity, with
 * a tip shown when nothing can handle it. Unmatched URLs fall through to the default WebView
 * handling.
 */
package com.obdeno.fxkernel.framework.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

public class SdkWebViewClient extends WebViewClient {
	/**
	 * Used to query installed activities, start them and show tips, so it must be a valid context
	 * whenever a URL prefix matches.
	 */
	public Context context;
	public static boolean DEBUG;

	public SdkWebViewClient(Context context) {
		this.context = context;
	}

	/**
	 * The one-argument constructor leaves the callback null, which makes every forwarding method
	 * below do nothing.
	 */
	public SdkWebViewClient(Context context, WebViewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Whether any activity can handle the intent.
	 */
	public static boolean canHandleIntent(Context context, Intent intent) {
		// A null context or intent yields false, so callers show a tip instead of starting an
		// activity.
		if (context == null || intent == null) {
			return false;
		}
		// Flags of 0 apply no extra filtering, so the result is true as soon as at least one
		// activity resolves the intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0)
				.isEmpty();
	}

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (callback != null) {
			callback.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (callback != null) {
			callback.onPageStarted(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (callback != null) {
			callback.onReceivedError(view, description, failingUrl);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		// Converts the request-based error into the legacy overload so the callback receives both
		// kinds of error through one path; the error code is not passed on to the callback.
		onReceivedError(view, error.getErrorCode(), error.getDescription()
				.toString(), request.getUrl().toString());
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Leaves SSL errors to the default WebViewClient handling.
		super.onReceivedSslError(view, handler, error);
	}

	/**
	 * Hands URLs with matching prefixes to external apps.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The callback method returns void, so it is only notified and cannot change the routing
		// decided below.
		if (null != callback) {
			callback.shouldOverrideUrlLoading(view, url);
		}

		// Each matching branch returns true, so the WebView does not load the URL itself.
		if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			intent.setData(Uri.parse(url));
			if (canHandleIntent(context, intent)) {
				context.startActivity(intent);
			} else {
				ViewUtils.sdkShowTips(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			}
			return true;
		} else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))
				|| (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && url.contains(StringDecoder.decodeString(new byte[]{}, new byte[]{})))) {
			// This branch matches either one prefix on its own, or a second prefix only when the
			// URL also contains a given substring.
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			intent.setData(Uri.parse(url));
			if (canHandleIntent(context, intent)) {
				context.startActivity(intent);
			} else {
				ViewUtils.sdkShowTips(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			}
			return true;
		} else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			intent.setData(Uri.parse(url));
			if (canHandleIntent(context, intent)) {
				context.startActivity(intent);
			} else {
				ViewUtils.sdkShowTips(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			}
			return true;
		} else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
			// URLs with this prefix are dropped: no intent is sent and the WebView does not load
			// them.
			return true;
		} else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
			// The two-argument Intent constructor sets the action and data in one step, equivalent
			// to the setAction and setData calls above.
			Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), Uri.parse(url));
			if (canHandleIntent(context, intent)) {
				context.startActivity(intent);
			} else {
				ViewUtils.sdkShowTips(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			}
			return true;
		} else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
			Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), Uri.parse(url));
			context.startActivity(intent);
			return true;
		}
		// Anything not matched above gets the default behaviour.
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * Public and mutable; it may be assigned after construction, and null turns forwarding off.
	 */
	public WebViewCallback callback;

	public interface WebViewCallback {
		public void onPageStarted(WebView view, String url);

		public void onPageFinished(WebView view, String url);

		public void onReceivedError(WebView view, String description,
				String failingUrl);

		public void shouldOverrideUrlLoading(WebView view, String url);
	}
}
