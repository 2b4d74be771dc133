/*
 * Plain holder for the icon, title and subtitle views of one game list row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameListItemHolder {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
}
