/*
 * Caches the TextView that MyAdapter reuses for country-name rows.
 */
package com.norlerio.splus.myselfinformation;

import android.widget.TextView;

class ViewHolder2 {
	TextView tv;		/**国家**/
}
