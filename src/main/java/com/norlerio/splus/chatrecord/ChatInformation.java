/*
 * Empty Serializable class; it declares no fields or methods and holds no state.
 */
package com.norlerio.splus.chatrecord;

import java.io.Serializable;

public class ChatInformation implements Serializable {

}
