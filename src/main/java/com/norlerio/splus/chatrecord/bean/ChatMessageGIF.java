/*
 * ChatMessage subtype that carries two Strings, faceMeaning and faceIndex, set through the
 * constructor or the setters. Being a ChatMessage, it is Serializable and can sit in a message
 * item's payload field.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageGIF extends ChatMessage {
	private String faceMeaning;
	private String faceIndex;
	
	public ChatMessageGIF(){}
	
	public ChatMessageGIF(String faceMeaning, String faceIndex) {
		super();
		this.faceMeaning = faceMeaning;
		this.faceIndex = faceIndex;
	}
	
	public String getFaceMeaning() {
		return faceMeaning;
	}
	public void setFaceMeaning(String faceMeaning) {
		this.faceMeaning = faceMeaning;
	}
	public String getFaceIndex() {
		return faceIndex;
	}
	public void setFaceIndex(String faceIndex) {
		this.faceIndex = faceIndex;
	}
	
	
}
