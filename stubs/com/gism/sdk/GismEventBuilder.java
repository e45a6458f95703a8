// Stand-in for an ad attribution SDK's event builders.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    public static Builder onPayEvent() {
        return new Builder("pay");
    }

    public static Builder onRegisterEvent() {
        return new Builder("register");
    }

    public static Builder onRoleEVent() {
        return new Builder("role");
    }

    public static class Builder {
        private final String name;
        private final Map<String, Object> values = new LinkedHashMap<>();

        Builder(String name) {
            this.name = name;
        }

        public Builder payAmount(float amount) {
            return putKeyValue("payAmount", amount);
        }

        public Builder isPaySuccess(boolean success) {
            return putKeyValue("isPaySuccess", success);
        }

        public Builder isRegisterSuccess(boolean success) {
            return putKeyValue("isRegisterSuccess", success);
        }

        public Builder registerType(String type) {
            return putKeyValue("registerType", type);
        }

        public Builder putKeyValue(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Event build() {
            return new Event(name + " " + values);
        }
    }

    public static class Event {
        private final String text;

        Event(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
