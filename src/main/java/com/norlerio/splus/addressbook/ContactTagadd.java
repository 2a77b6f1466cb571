/*
 * Extends ContactTag with a TextView reference, a custom-edit flag and an integer index, each of
 * which can be set and read.
 */
package com.norlerio.splus.addressbook;

import android.widget.TextView;

public class ContactTagadd extends ContactTag{
	 public TextView view;
	 private boolean tagCustomEdit;
	 
	 private int idx;
	 
	 public boolean isTagCustomEdit() {
		return tagCustomEdit;
	}

	public void setTagCustomEdit(boolean tagCustomEdit) {
		this.tagCustomEdit = tagCustomEdit;
	}
	 

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	
}
