/*
 * Builds the request body for an event report posted to the annotated URL through
 * CommonParamBuilder. The constructor fills the inherited jhJson object from the caller's map and
 * the current SDK user. The map's type value picks an event string, and a non-empty event selects
 * a larger field set than the fallback branch. Both branches end with a signature field and then a
 * single encryptGInfo call.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;

@HttpRequest(url = "https://ucenter.sdkvendor.example/event/index", builder = CommonParamBuilder.class)
public class EventParam extends CommonParam {
	/**
	 * All work happens during construction, so the object is ready to send once the constructor
	 * returns.
	 */
	public EventParam(HashMap<String, String> map){
		buildJunSInfo(map);
	}
	
	private void buildJunSInfo(HashMap<String, String> map){
		try {
			String event = "";
			// The map must hold the type key: a null type throws NullPointerException at the first
			// equals, and only JSONException is caught below.
			String type = map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
			// Known types get an event value; any other type leaves it empty
			if (type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
				event = StringDecoder.decodeString(new byte[]{}, new byte[]{});
			} else if (type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
				event = StringDecoder.decodeString(new byte[]{}, new byte[]{});
			} else if (type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
				event = StringDecoder.decodeString(new byte[]{}, new byte[]{});
			} else if (type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
				event = StringDecoder.decodeString(new byte[]{}, new byte[]{});
			}
		    // A non-empty event sends the user name and ID without a null check, the event itself
		    // and six map values; otherwise only the user fields and two map values are sent.
		    if(!event.equals("")){
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
		    			map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
				jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), event);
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
				    			buildSign());
		    	
		    }else{
		    	// org.json's put removes a key when the value is null, so the empty strings keep
		    	// both user keys present when no user name is set; the user ID follows the same
		    	// check.
		    	if(SDKData.getSdkUserName() == null){
		    		jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
		    		jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
		    	}else{
		    		jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
		    		jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
		    				SDKData.getSdkUserId());
		    	}
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
		    			map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
		    			map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		    	jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 
				    			buildSign());
		    }
			// Runs on both branches after the signature, so any new field must be put before this
			// line.
			encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
		} catch (JSONException e) {
			// A JSONException stops filling at the failing put and skips encryptGInfo, while the
			// constructor still returns normally.
			e.printStackTrace();
		}
	}
}
