/*
 * Shows a web payment dialog and can rebuild its URL with signed user and device parameters. start
 * stores the activity and the caller's map, then opens the dialog on a URL taken from that map.
 * sendPayRequest builds a new query map from SDKData, DeviceIdStore and entries of the stored map,
 * signs it, and reopens the dialog on the resulting URL. start must run before sendPayRequest or
 * showDialog, because both read the stored map and activity. When the dialog finishes, payCallback
 * posts a pay-success event on the default Bus.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;

import com.obdeno.fxkernel.core.own.event.JFPayEv;
import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.utils.EncryptUtils;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;

import java.util.HashMap;

public class PayDialogLauncher {

	/**
	 * Set by start and used by showDialog to create the dialog; it is null until start runs.
	 */
	public Activity activity;
	public HashMap<String,String> params;
	/**
	 * Only one dialog is kept, and showDialog replaces it on each call.
	 */
	public PayDialog dialog;

	public void start(Activity activity,HashMap<String,String> param){
		this.activity = activity;
		this.params = param;
		// The first URL comes straight from the caller's map, so a missing key passes null to
		// PayDialog.
		showDialog(param.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
	}

	public final void sendPayRequest() {
		// This local map shadows the params field, so the caller's values are read through
		// this.params.
		HashMap<String, String> params = new HashMap<>();
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkPartnerID());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkGID());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkReferPkg());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getGeneratedId());
		// The version name comes from the package of SDKCore's main activity, not from the
		// activity stored by start.
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkVer());
		// The timestamp is in whole seconds, so 12345678 ms becomes "12345". The same string goes
		// into the map and into the signature source below, so the two always match.
		String time = System.currentTimeMillis() / 1000 + "";
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), time);
		//登录的凭证
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
		// These lines forward values from the caller's map; a missing key puts null into the query
		// map.
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getMacAddress());
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getOaid());
		// 签名：MD5(渠道ID+游戏ID+时间戳+AppKey+用户ID+传入参数中的一项)
		String signSource = SDKData.getSdkPartnerID() + SDKData.getSdkGID() + time + SDKData.getSdkAppKey() + SDKData.getSdkUserId() + this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
		// The MD5 hex string is lowercased before it is stored. Because the source includes the
		// seconds timestamp, the signature changes whenever the second changes, even for the same
		// user and inputs.
		params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), EncryptUtils.encryptMD5ToString(signSource).toLowerCase());
		// The base URL is another entry of the caller's map, and SdkUtils.buildUrlWithParams
		// combines it with the query map.
		String url = SdkUtils.buildUrlWithParams(this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})), params);
		// Reopens the dialog on the signed URL, replacing the one shown by start.
		showDialog(url);
	}

	public void onDestroy() {

	}

	public final void showDialog(String url){
		// A dialog that is still showing is dismissed first, so the old one is not left on screen
		// under the new one.
		if (dialog!= null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = null;
		// The flag is true only when the caller's map holds the decoded value under the decoded
		// key. Calling equals on the decoded string means a missing entry gives false instead of
		// throwing.
		boolean isVertical = StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(this.params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		dialog = new PayDialog(activity, url,isVertical,payCallback);
		// The dialog bounces in from the bottom, zooms out on dismiss, and dims the background
		// while shown.
		dialog.showAnim(new BounceBottomEnter())
				.dismissAnim(new ZoomOutExit())
				.dimEnabled(true).show();
	}

	public PayDialog.OnFinishListener payCallback = new PayDialog.OnFinishListener() {
		@Override
		public void onFinish() {
			// The event type depends on the platform: JFPayEv when isJFPlatform is true, EvPay
			// otherwise. Both are built by getSucc from a decoded string.
			if (SDKApplication.isJFPlatform()){
				Bus.getDefault().post(JFPayEv.getSucc(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			}else {
				Bus.getDefault().post(EvPay.getSucc(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			}
		}
	};
}
