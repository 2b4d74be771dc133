/*
 * Adapter for the open-games list. Each row shows a game's name, its user stats and a lock or
 * no-lock icon. It keeps its own reference to the game list, which getCount and getView both read.
 * Rows are inflated once and then recycled, with their child views cached in a GameListItemHolder
 * stored as the row's tag.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norvevia.android.puzzlestarbase.pojo.Game;

import java.util.List;

import unnamed.GameListItemHolder;

public class OpenGameArrayAdapter extends ArrayAdapter<Game>
{
	private final Activity activity;
	private List<Game> games;
	private Typeface typeface;

	public OpenGameArrayAdapter(Activity activity, List<Game> g, Typeface tf)
	{
		// The superclass gets the same list, so inherited members such as getItem keep using it
		// even after setList replaces the local reference.
		super(activity, R.layout.rowlayout, g);
		this.activity = activity;
		this.games = g;
		this.typeface = tf;
	}

	public void setList(List<Game> list)
	{
		// Does not notify the list view. The caller must call notifyDataSetChanged before the new
		// rows are drawn.
		this.games = list;
	}

	/** Rows are counted in the list that getView shows, also after setList. */
	@Override
	public int getCount()
	{
		return games.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		View rowView = view;
		// Reuse views
		GameListItemHolder viewHolder;
		if (rowView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			// With a null root, attachToRoot has no effect and the inflated row itself is
			// returned.
			rowView = inflater.inflate(R.layout.rowlayout, null, true);
			// Configure view holder
			viewHolder = new GameListItemHolder();
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.iconLocked);
			viewHolder.title = (TextView) rowView.findViewById(R.id.labelOpenGameUsername);
			((TextView) rowView.findViewById(R.id.labelOpenGameUsername)).setTypeface(typeface);
			viewHolder.subtitle = (TextView) rowView.findViewById(R.id.labelOpenUserStats);
			((TextView) rowView.findViewById(R.id.labelOpenUserStats)).setTypeface(typeface);
			// The holder stored as the tag lets recycled rows skip the findViewById lookups.
			rowView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GameListItemHolder) rowView.getTag();
		}
		
		// A null entry leaves a recycled row showing the texts and icon of whatever game it held
		// before.
		Game game = games.get(position);
		if (game != null)
		{
			viewHolder.title.setText(game.getName());
			if (game.getUserStats() != null)
			{
				viewHolder.subtitle.setText(game.getUserStats());
			}
			else
			{
				// The subtitle is cleared, and the icon is set in both branches below, so no stale
				// value from a recycled row remains.
				viewHolder.subtitle.setText("");
			}

			// access 2 marks a password protected game
			if (game.getAccess() == 2)
			{
				viewHolder.icon.setImageResource(R.drawable.icon_lock);
			}
			else
			{
				viewHolder.icon.setImageResource(R.drawable.icon_nolock);
			}
		}
		return rowView;
	}
}
