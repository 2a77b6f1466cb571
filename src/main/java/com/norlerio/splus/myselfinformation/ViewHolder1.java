/*
 * Caches the heading TextView that MyAdapter reuses for letter rows.
 */
package com.norlerio.splus.myselfinformation;

import android.widget.TextView;

class ViewHolder1 {
	TextView tv;		/**字母**/
}
