// Stand-in for the push service's message type.
package com.umeng.message.entity;

public class UMessage {
}
