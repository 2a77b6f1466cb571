/*
 * Caches a row's TextView and LinearLayout for reuse on recycled rows.
 */
package com.norlerio.splus.myselfinformation;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder{
	TextView tv;
	LinearLayout ll;
}
