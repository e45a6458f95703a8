/*
 * Turns an HTTP response into an object of a requested Type, using the ResponseParser class named
 * in an @HttpResponse annotation. The constructor works out the raw class and the parser. load
 * sends the request, lets the parser check it, then parses the body either from the stream or as
 * text decoded with charset. loadFromCache runs the same parser on cached text. Call setParams
 * before load to change charset. responseText is filled only on the text path, and save2Cache
 * stores it.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.common.util.ParameterizedTypeUtil;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpResponse;
import com.obdeno.fxkernel.framework.xutils.http.app.InputStreamResponseParser;
import com.obdeno.fxkernel.framework.xutils.http.app.ResponseParser;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;

public class ResultLoader extends Loader<Object> {

    /**
     * Default charset for reading the body as text; setParams can replace it.
     */
    public String charset = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public String responseText = null;
    public final ResponseParser parser;
    public final Class<?> rawType;
    public final Type type;

    @SuppressWarnings("unchecked")
    public ResultLoader(Type objType) {
        this.type = objType;

        // For a type such as List<Foo> the raw class is List and a plain Class is used as is. A
        // type variable such as T has no concrete class, so it is rejected.
        if (objType instanceof ParameterizedType) {
            rawType = (Class<?>) ((ParameterizedType) objType).getRawType();
        } else if (objType instanceof TypeVariable) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + objType.toString());
        } else {
            rawType = (Class<?>) objType;
        }

        // For List<Foo> the parser comes from Foo's @HttpResponse, not from List. Foo is the first
        // type argument of List.
        if (List.class.equals(rawType)) {
            Type elementType = ParameterizedTypeUtil.getParameterizedType(objType, List.class, 0);
            Class<?> elementClass;
            if (elementType instanceof ParameterizedType) {
                elementClass = (Class<?>) ((ParameterizedType) elementType).getRawType();
            } else if (elementType instanceof TypeVariable) {
                throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + elementType.toString());
            } else {
                elementClass = (Class<?>) elementType;
            }
            HttpResponse responseAnn = elementClass.getAnnotation(HttpResponse.class);
            if (responseAnn == null) {
                throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + elementType);
            }
            try {
                // A parser class that cannot be instantiated, for example one with no accessible
                // no-argument constructor, ends up wrapped in a RuntimeException.
                this.parser = responseAnn.parser().newInstance();
            } catch (Throwable ex) {
                throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ex);
            }
        } else {
            HttpResponse responseAnn = rawType.getAnnotation(HttpResponse.class);
            if (responseAnn == null) {
                throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + objType);
            }
            try {
                this.parser = responseAnn.parser().newInstance();
            } catch (Throwable ex) {
                throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ex);
            }
        }
    }

    @Override
    public Object load(UriRequest request) throws Throwable {
        try {
            request.sendRequest();
        } finally {
            parser.checkResponse(request);
        }

        return load(request.getInputStream());
    }

    @Override
    public Object load(InputStream in) throws Throwable {
        // A stream parser reads the body itself and leaves responseText unset, so save2Cache has
        // no new text from this load.
        if (parser instanceof InputStreamResponseParser) {
            return ((InputStreamResponseParser) parser).parse(type, rawType, in);
        } else {
            responseText = IOUtil.readStr(in, charset);
            return parser.parse(type, rawType, responseText);
        }
    }

    @Override
    public Object loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        if (cacheEntity != null) {
            String result = cacheEntity.getTextContent();
            // Null or empty cached text yields null without calling the parser.
            if (!TextUtils.isEmpty(result)) {
                return parser.parse(type, rawType, result);
            }
        }
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {
        saveStringCache(request, responseText);
    }

    @Override
    public Loader<Object> newInstance() {
        // This loader cannot be copied through newInstance; each instance stays tied to the type
        // it was built for.
        throw new IllegalAccessError(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    @Override
    public void setParams(final RequestParams params) {
        // A null params or a null or empty charset keeps the current charset.
        if (params != null) {
            String charset = params.getCharset();
            if (!TextUtils.isEmpty(charset)) {
                this.charset = charset;
            }
        }
    }
}
