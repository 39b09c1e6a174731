/*
 * Flattens categories of settings into a list of rows, each holding a view type, option sub-index,
 * element index and category index. The recycler view asks getItemViewType and onCreateViewHolder
 * which holder to build. Through onBindViewHolder, the holders call back into getElement and
 * getRowSubIndex to find their setting. The constructor starts an asynchronous promo-icon load.
 * Both of its callbacks fill icons and call refresh, which rebuilds the rows only once
 * setCategories has supplied categories.
 */
package com.cylatra.application.iconpicker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.promo.PromoApp;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.StringArrayIds;
import com.cylatra.render.StringRes;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * One position of the flattened list; the three indexes let any row be mapped back to its
	 * category and setting.
	 */
	private static class Row
	{
		public Row(int viewType, int subIndex, int elementIndex, int categoryIndex)
		{
			this.viewType = viewType;
			this.subIndex = subIndex;
			this.elementIndex = elementIndex;
			this.categoryIndex = categoryIndex;
		}

		/**
		 * Selects the holder in onCreateViewHolder and the width in getSpanSize.
		 */
		public int viewType;
		/**
		 * Option number passed to holders. It is -1 for headers, titles, sliders, promo fillers
		 * and other rows that carry no option.
		 */
		public int subIndex;
		// where in list of elements this is (0 if first element in category, 1 if 2nd, etc.)
		public int elementIndex;
		// index in categories
		public int categoryIndex;
	}

	protected Preferences prefs;

	protected WeakReference<Context> contextRef;
	final private String packageName;
	/**
	 * Cleared and rebuilt by setCategories; every lookup by row position reads this list.
	 */
	private ArrayList<Row> rows = new ArrayList<>();
	protected List<SettingGroup> categories;
	/**
	 * Passed to PromoViewHolder to tell it whether icons came from the server payload or the
	 * bundled arrays.
	 */
	private boolean useServerData = true;
	/**
	 * Null until a load callback runs; while null, the more-apps section gets no icon or filler
	 * rows.
	 */
	private List<PromoApp> icons;

	public ElementAdapter(Context context, Preferences prefs)
	{
		contextRef = new WeakReference<>(context);
		this.prefs = prefs;
		packageName = AppContext.get().getPackageName();

		PromoRepository.loadIconApps(new PromoRepository.LoadCallback<String>()
		{
			@Override
			public void onFailure()
			{
				String[] packageNames = AppContext.get().getResources().getStringArray(StringArrayIds.icon_app_links);
				String[] imageUrls = AppContext.get().getResources().getStringArray(StringArrayIds.icon_app_images);
				icons = new ArrayList<>();
				// Arrays of unequal length leave the list empty, so no icon rows are built.
				if (imageUrls.length == packageNames.length)
				{
					for (int i = 0; i < imageUrls.length; i++)
					{
						// Name and link both get the local referrer suffix, which tags these
						// entries apart from server-loaded ones.
						icons.add(new PromoApp(packageNames[i] + "&referrer=utm_source%3Dicon_apps_local", packageNames[i] + "&referrer=utm_source%3Dicon_apps_local", imageUrls[i]));
					}
				}
				useServerData = false;
				refresh();
			}

			@Override
			public void onSuccess(String string)
			{
				List<PromoApp> iconsList;
				try
				{
					iconsList = new Gson().fromJson(string, new TypeToken<List<PromoApp>>() {}.getType());
				}
				catch (JsonParseException e)
				{
					// A payload that is no list, such as an error page, falls back to the bundled icons.
					onFailure();
					return;
				}
				icons = iconsList;
				for (PromoApp app : icons)
				{
					app.name = app.name + "&referrer=utm_source%3Dicon_apps_server";
					app.link = app.link + "&referrer=utm_source%3Dicon_apps_server";
				}
				useServerData = true;
				refresh();
			}
		});
	}

	private void onFeaturedClick(View view)
	{
		contextRef.get().startActivity(new Intent(contextRef.get(), FeaturedActivity.class));
	}

	private void onGdprClick(View view)
	{
		AnalyticsEvents.logGdprMoreFromOptions();
		Context context = contextRef.get();
		if (context == null) return;
		Intent i = new Intent(context, GDPRDetailActivity.class);
		context.startActivity(i);
	}

	/**
	 * @param category Category to look for
	 * @param offset Added to the found row position
	 * @return Row position of the first row of this category plus offset, or 0 if none.
	 */
	public int getCategoryRowPosition(SettingGroup category, int offset)
	{
		// Matches the category by identity, not equals. Example: a category at index 2 whose
		// header sits at row 17, with offset 1, returns 18. An unknown category leaves -1, which
		// no row carries, so 0 comes back without the offset.
		int categoryIndex = -1;
		for (int i = 0; i < categories.size(); ++i)
		{
			try
			{
				if (categories.get(i) == category)
				{
					categoryIndex = i;
					break;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		for (int j = 0; j < rows.size(); ++j)
		{
			try
			{
				if (rows.get(j).categoryIndex == categoryIndex)
				{
					return j + offset;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * @param key Preference key of the setting
	 * @return Row positions of the setting matching the key
	 */
	public List<Integer> findRowsForElement(String key)
	{
		ArrayList<Integer> result = new ArrayList<>();
		// If the key is not found both stay -1, and no row matches, because every row has a
		// category index of 0 or more; the list comes back empty.
		int foundCategoryIndex = -1, foundElementIndex = -1;

		for (int i = 0; i < categories.size(); ++i)
		{
			try
			{
				SettingGroup category = categories.get(i);
				// Only the first setting with this key in category order is used.
				for (int j = 0; j < category.getItems().size(); j++)
				{
					Setting setting = category.getItem(j);
					if (setting == null) continue;
					if (setting.getPreferenceKey() != null && setting.getPreferenceKey().equals(key))
					{
						foundCategoryIndex = i;
						foundElementIndex = j;
						break;
					}
				}
				if (foundCategoryIndex != -1) break;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		for (int i = 0; i < rows.size(); i++)
		{
			try
			{
				Row row = rows.get(i);
				if (row.categoryIndex == foundCategoryIndex && row.elementIndex == foundElementIndex)
				{
					// Skips header, title and slider rows, which carry sub-index -1, so only option
					// rows are returned.
					if (row.subIndex != -1) result.add(i);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public SettingGroup getCategory(int rowPosition)
	{
		int index = getCategoryIndex(rowPosition);
		// An out-of-range index falls back to the first category.
		if (index < 0 || index >= categories.size()) index = 0;
		return categories.get(index);
	}

	public int getCategoryIndex(int rowPosition)
	{
		// An invalid position maps to 0 instead of throwing; getRowSubIndex and getElementIndex do
		// the same.
		if (rowPosition < 0 || rowPosition >= rows.size() || rows.get(rowPosition) == null)
		{
			return 0;
		}
		return rows.get(rowPosition).categoryIndex;
	}

	public Context getContext()
	{
		if (contextRef == null) return null;
		return contextRef.get();
	}

	/**
	 * Takes a category index, not a row position, and returns that category's first row, or 0 if
	 * it has none.
	 */
	public int findCategoryRow(int position)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			try
			{
				if (rows.get(i).categoryIndex == position)
				{
					return i;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}

	public int getRowSubIndex(int rowPosition)
	{
		if (rowPosition < 0 || rowPosition >= rows.size() || rows.get(rowPosition) == null)
		{
			return 0;
		}
		return rows.get(rowPosition).subIndex;
	}

	public int getSpanSize(int rowPosition)
	{
		// Option and promo cells take one span. Headers, titles, sliders, rating and policy rows
		// take 3, the width the promo grid is padded to. An invalid position gets 1.
		if (rows != null && rowPosition >= 0 && rowPosition < rows.size() && rows.get(rowPosition) != null)
		{
			int viewType = rows.get(rowPosition).viewType;
			switch (viewType)
			{
				case 2:
				case 9:
				case 10:
				case 6:
				case 3:
				case 4:
				case 5:
				case 12:
					return 1;
				default:
					return 3;
			}
		}
		return 1;
	}

	/**
	 * Meant for rows with a real element index; category header rows hold -1 there.
	 */
	public Setting getElement(int rowPosition)
	{
		return getCategory(rowPosition).getItem(getElementIndex(rowPosition));
	}

	public int getElementIndex(int rowPosition)
	{
		if (rowPosition < 0 || rowPosition >= rows.size() || rows.get(rowPosition) == null)
		{
			return 0;
		}
		return rows.get(rowPosition).elementIndex;
	}

	/**
	 * Rebuilds the rows from the current categories, for example after icons load; does nothing
	 * while categories is null.
	 */
	public void refresh()
	{
		setCategories(categories);
	}

	/**
	 * Replaces all rows. Each normal category gets a type-14 header followed by rows for each
	 * setting, and the more-apps category, matched by its key string, gets a fixed promo layout
	 * for each of its items.
	 */
	public void setCategories(List<SettingGroup> categories)
	{
		if (categories == null) return;
		this.categories = categories;
		rows.clear();
		for (int i = 0; i < this.categories.size(); ++i)
		{
			String key = null;
			try
			{
				key = this.categories.get(i).getKey();
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
			List<Setting> items = null;
			// The more-apps category gets no header here; its per-item rows begin with their own
			// title row.
			if (!AppContext.get().getString(StringRes.category_more_apps).equals(key))
			{
				rows.add(new Row(14, -1, -1, i));
			}
			try
			{
				items = this.categories.get(i).getItems();
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
			for (int j = 0; j < items.size(); ++j)
			{
				Setting setting = items.get(j);
				if (AppContext.get().getString(StringRes.category_more_apps).equals(key))
				{
					// Called with this app's package name before the icon rows are counted, so the
					// row count follows the list as it is after this call.
					PromoApp.removeByLink(icons, packageName);

					rows.add(new Row(14, -1, j, i)); // title
					rows.add(new Row(0, -1, j, i)); // fine print title
					rows.add(new Row(8, -1, j, i)); // rating
					rows.add(new Row(1, -1, j, i)); // "More Apps" label
					rows.add(new Row(10, -1, j, i)); // featured promo
					if (icons != null)
					{
						for (int k = 0; k < icons.size(); k++)
						{
							rows.add(new Row(9, k, j, i));
						}
						// pad the promo grid (featured item plus icons) to a multiple of 3
						int filler = (icons.size() + 1) % 3;
						if (filler != 0)
						{
							for (int l = 0; l < 3 - filler; l++)
							{
								rows.add(new Row(9, -1, j, i));
							}
						}
					}
					rows.add(new Row(11, -1, j, i)); // policy
				}
				else
				{
					String elementKey = setting.getPreferenceKey();
					// Every setting starts with a title and fine-print row; the keys below also
					// add one slider row.
					rows.add(new Row(0, -1, j, i));
					switch (elementKey)
					{
						case "element_size_v4":
						case "element_speed_v4":
						case "yourname_size_v4":
						case "clock_size_v4":
						case "element_number_v4":
						case "emoji_size_v4":
						case "emoji_speed_v4":
						case "emoji_number_v4":
						case "element_size_delta_v4":
						case "decoration_speed_v4":
						case "magictouch_volume_v4":
							rows.add(new Row(15, -1, j, i));
							break;
					}
					// getCount sets how many option rows follow, and the key picks their view
					// type. Example: background_style_v3 with a count of 4 adds four type-3 rows
					// with sub-indexes 0 to 3.
					for (int k = 0; k < PreferenceStore.getSettings().getCount(elementKey); ++k)
					{
						switch (elementKey)
						{
							case "background_layers_v3":
							{
								rows.add(new Row(4, k, j, i));
								break;
							}
							case "background_style_v3":
							{
								rows.add(new Row(3, k, j, i));
								break;
							}
							case "background_frame_v3":
							{
								rows.add(new Row(5, k, j, i));
								break;
							}
							case "yourname_text_v3":
							case "emoji_items_v3":
							{
								rows.add(new Row(13, k, j, i));
								break;
							}
							case "yourname_typeface_v3":
							case "background_shuffle_v3":
							case "background_parallax_v3":
							case "magictouch_sound_v3":
							{
								rows.add(new Row(6, k, j, i));
								break;
							}
							case "background_add_v3":
							{
								rows.add(new Row(12, k, j, i));
								break;
							}
							case "yourname_size_v4":
							case "clock_size_v4":
							case "element_number_v4":
							case "emoji_size_v4":
							case "emoji_speed_v4":
							case "emoji_number_v4":
							case "element_size_delta_v4":
							case "element_speed_v4":
							case "element_size_v4":
							case "decoration_speed_v4":
							case "magictouch_volume_v4":
								// Slider settings add no option rows; the single slider row stands
								// for the whole value.
								break;
							default:
							{
								rows.add(new Row(2, k, j, i));
								break;
							}
						}
					}
				}
			}
		}
		// A full rebind is used because any row position may have shifted.
		notifyDataSetChanged();
	}

	public ElementAdapter attachRecyclerView(RecyclerView recyclerView)
	{
		new WeakReference<>(recyclerView);
		return this;
	}

	@Override
	public int getItemCount()
	{
		return rows.size();
	}

	@Override
	public int getItemViewType(int rowPosition)
	{
		if (rows != null && rowPosition >= 0 && rowPosition < rows.size() && rows.get(rowPosition) != null)
		{
			return rows.get(rowPosition).viewType;
		}
		// An invalid position reports type 2, the plain image cell.
		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int rowPosition)
	{
		// Uses the holder's current position instead of the argument, and returns early when that
		// position no longer has a row.
		rowPosition = holder.getAdapterPosition();
		if (!(rows != null && rowPosition >= 0 && rowPosition < rows.size() && rows.get(rowPosition) != null)) return;
		if (holder instanceof TitleViewHolder)
		{
			int position = rows.get(rowPosition).categoryIndex;
			if (position < categories.size() && position >= 0)
			{
				((TitleViewHolder) holder).bindTitle(categories.get(position).getDescription());
			}
		}
		else if (holder instanceof AccentHolder)
		{
			AccentHolder h = (AccentHolder) holder;
			h.bind("More Apps");
		}
		else if (holder instanceof RatingViewHolder)
		{
			((RatingViewHolder) holder).bind(contextRef.get());
		}
		else if (holder instanceof PromoViewHolder)
		{
			// Type 10 is the featured cell. Type-9 rows with a sub-index of 0 or more bind that
			// icon, and filler rows bind null.
			if (rows.get(holder.getAdapterPosition()).viewType == 10)
			{
				((PromoViewHolder) holder).showImageWithListener(view -> onFeaturedClick(view));
			}
			else
			{
				if (getRowSubIndex(rowPosition) >= 0)
				{
					try
					{
						((PromoViewHolder) holder).bind(contextRef.get(), useServerData, icons.get(getRowSubIndex(rowPosition)));
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						e.printStackTrace();
					}
					((PromoViewHolder) holder).applyGridMargins(getRowSubIndex(rowPosition));
				}
				else
				{
					((PromoViewHolder) holder).bind(contextRef.get(), useServerData, null);
					((PromoViewHolder) holder).applyGridMargins(getRowSubIndex(rowPosition - 3));
				}
			}
		}
		else if (holder instanceof PolicyViewHolder)
		{
			((PolicyViewHolder) holder).setClickListener(view -> onGdprClick(view));
		}
		else if (holder instanceof TitleFinePrintViewHolder)
		{
			((TitleFinePrintViewHolder) holder).bindText(getElement(rowPosition).getTitle(), getElement(rowPosition).getHint());
		}
		else if (holder instanceof TextFieldHolder)
		{
			((TextFieldHolder) holder).bind(this);
		}
		else if (holder instanceof FontViewHolder)
		{
			((FontViewHolder) holder).bind(this);
		}
		else if (holder instanceof ButtonHolder)
		{
			((ButtonHolder) holder).bind(this);
		}
		else if (holder instanceof SliderHolder)
		{
			((SliderHolder) holder).bind(this);
		}
		else if (holder instanceof ImageHolder)
		{
			((ImageHolder) holder).bind(this);
		}
	}

	/**
	 * ImageHolder is tested last in onBindViewHolder, so that branch also handles
	 * CompactImageHolder, its subclass.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 0:
				return TitleFinePrintViewHolder.create(parent);
			case 1:
				return TitleFinePrintViewHolder.createAltHolder(parent);
			case 2:
				return ImageHolder.create(parent);
			case 3:
			case 4:
			case 5:
				return CompactImageHolder.createCompact(parent);
			case 6:
				return FontViewHolder.create(parent);
			case 8:
				return RatingViewHolder.create(parent);
			case 9:
			case 10:
				return PromoViewHolder.create(parent);
			case 11:
				return PolicyViewHolder.create(parent);
			case 12:
				return ButtonHolder.create(parent);
			case 13:
				return TextFieldHolder.create(parent);
			case 14:
				return TitleViewHolder.create(parent);
			case 15:
				return SliderHolder.create(parent);
		}
		// View type 7, or any type not listed, yields null.
		return null;
	}
}
