/*
 * Empty logout event type with no fields or methods.
 */
package com.obdeno.fxkernel.core.sdk.event;

public class EvLogout {
}
