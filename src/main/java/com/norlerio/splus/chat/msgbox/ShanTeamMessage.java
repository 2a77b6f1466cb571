/*
 * Empty Serializable class with no fields or methods, so instances carry no state.
 */
package com.norlerio.splus.chat.msgbox;

import java.io.Serializable;

public class ShanTeamMessage implements Serializable{

}
