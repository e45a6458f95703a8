/*
 * Declares one constant base URL string for the channel package.
 */
package com.obdeno.channel;

public class Config {
    public static final String BASE_URL = "https://api.example/mid";
}
