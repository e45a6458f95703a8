/*
 * A Printer for the Logger library that sends each message to the registered LogAdapters. The
 * level methods such as d, e and w go through logInternal. logInternal takes the one-shot tag that
 * t set for the calling thread, formats the message with String.format when arguments are given,
 * and calls log. log appends any throwable's stack trace, puts in a fixed text when the message is
 * empty, and sends the result to each adapter whose isLoggable accepts the priority and tag. json
 * and xml pretty-print their input and log it at debug level.
 */
package com.obdeno.fxkernel.pack;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPrinter implements Printer {

    /**
     * Same value as android.util.Log.VERBOSE.
     */
    public static final int VERBOSE = 2;

    /**
     * Kept per thread, so a tag set by t on one thread never labels a message logged from another.
     */
    public final ThreadLocal<String>  currentTag = new ThreadLocal<String>();

    /**
     * Adapters are consulted in the order they were added.
     */
    public final List<LogAdapter> adapters = new ArrayList<LogAdapter>();


    @Override
    public Printer t(String tag) {
        // A null tag is ignored, and any tag already pending on this thread stays in place.
        if (tag != null) {
            currentTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        logInternal(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(Object object) {
        // With null args, formatMessage returns the text unchanged, so a % in the object's string
        // is never read as a format specifier.
        logInternal(Log.DEBUG, null, LogTextUtils.toDisplayString(object), (Object[]) null);
    }

    @Override
    public void e(String message, Object... args) {
        // Passes a null throwable so that both error overloads share one path.
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        logInternal(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        logInternal(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        logInternal(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        logInternal(VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        logInternal(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        if (LogTextUtils.isEmpty(json)) {
            d(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            // Trimmed first so that leading whitespace does not defeat the prefix checks below.
            String trimmedJson = json.trim();
            if (trimmedJson.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                JSONObject jsonObject = new JSONObject(trimmedJson);
                // toString(2) indents each nested level by two spaces.
                String message = jsonObject.toString(2);
                d(message);
                return;
            }
            if (trimmedJson.startsWith(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                JSONArray jsonArray = new JSONArray(trimmedJson);
                String message = jsonArray.toString(2);
                d(message);
                return;
            }
            // Reached when the text starts with neither prefix; it is logged as an error rather
            // than thrown.
            e(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        } catch (JSONException e) {
            e(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
    }

    @Override
    public void xml(String xml) {
        if (LogTextUtils.isEmpty(xml)) {
            d(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            StreamSource xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            transformer.setOutputProperty(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // Malformed XML comes out as a TransformerException and is logged as an error instead
            // of propagating.
            transformer.transform(xmlInput, xmlOutput);
            // replaceFirst takes a regex, so only the first match in the transformed text is
            // replaced before logging.
            d(xmlOutput.getWriter().toString().replaceFirst(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                    StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        } catch (TransformerException e) {
            e(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        // When there is both a message and a throwable, the stack trace is appended to the message
        // after a joining text.
        if (throwable != null && message != null) {
            message += StringDecoder.decodeString(new byte[]{}, new byte[]{}) + LogTextUtils.getStackTraceString(throwable);
        }
        // When there is only a throwable, its stack trace becomes the whole message.
        if (throwable != null && message == null) {
            message = LogTextUtils.getStackTraceString(throwable);
        }
        // Runs after the throwable steps, so it applies only when neither of them produced any
        // text.
        if (LogTextUtils.isEmpty(message)) {
            message = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
        for (LogAdapter adapter : adapters) {
            // Each adapter filters on its own; with no adapters added, nothing is logged.
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    public void clearLogAdapters() {
        adapters.clear();
    }

    /**
     * Returns the pending tag at most once. The ThreadLocal is cleared on read, so the next call
     * on this thread gets null until t is called again.
     */
    public final String getTag() {
        String tag = currentTag.get();
        if (tag != null) {
            currentTag.remove();
            return tag;
        }
        return null;
    }

    public final String formatMessage(String message, Object... args) {
        // With args present, a pattern that does not match them makes String.format throw.
        return ((args == null) || (args.length == 0)) ? message
                : String.format(message, args);
    }

    /**
     * Reads and clears the thread's tag first, so each message uses up the tag set by the t call
     * before it.
     */
    public final synchronized void logInternal(int priority, Throwable throwable, String msg, Object... args) {
        String tag = getTag();
        String message = formatMessage(msg, args);
        log(priority, tag, message, throwable);
    }
}
