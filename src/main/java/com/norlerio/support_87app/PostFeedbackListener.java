/*
 * Callback for PostFeedback results: 0 means success, -1 a bad or failing reply, -2 a network
 * error.
 */
package com.norlerio.support_87app;

public interface PostFeedbackListener {
	public abstract void PostFeedbackResult(int resultcode);
}
