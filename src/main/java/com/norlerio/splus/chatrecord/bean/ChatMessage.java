/*
 * Empty Serializable base type for the payloads that ChatMessageItem and ChatXinListItem hold.
 */
package com.norlerio.splus.chatrecord.bean;

import java.io.Serializable;

public class ChatMessage implements Serializable {

}
