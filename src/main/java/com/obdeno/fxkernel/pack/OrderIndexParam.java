/*
 * Builds the request body for an order request posted to the annotated URL through
 * CommonParamBuilder. The constructor copies thirteen map values and the SDK user's ID, name and
 * token into the inherited jhJson object. It then adds a signature built from two map values plus
 * the user ID and name, and calls encryptGInfo once. Nothing branches, so every call produces the
 * same field set.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;

@HttpRequest(url = "https://zcenter.sdkvendor.example/order/index", builder = CommonParamBuilder.class)
public class OrderIndexParam extends CommonParam {
	public OrderIndexParam(HashMap<String, String> map){
		buildJunSInfo(map);
	}
	
	private void buildJunSInfo(HashMap<String, String> map){
		try {
			// A key missing from the map yields null, and org.json's put then drops the key
			// instead of storing a value.
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
			
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
			
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
			// The signature arguments are read again from the map and SDKData rather than from
			// jhJson, in the order two map values, user ID, user name.
			jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
					buildSign(map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})), 
							map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})), 
							SDKData.getSdkUserId(), SDKData.getSdkUserName()));
			// Must stay after every put so that all fields are in jhJson when it runs.
			encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
		} catch (JSONException e) {
			// A JSONException stops filling at the failing put and skips encryptGInfo, while the
			// constructor still returns normally.
			e.printStackTrace();
		}
	}
}
