/*
 * Empty marker type for a logout event; it carries no data.
 */
package com.obdeno.fxkernel.core.own.event;

public class JFLogoutEv {
}
