/*
 * Builds the static list of setting groups once and hands the same list to every caller. A
 * top-level string array lists the category names. Each name is also the resource name of another
 * string array, and that array's entries become the category's settings.
 */
package com.cylatra.application.iconpicker;

import com.cylatra.application.AppContext;
import com.cylatra.render.StringArrayIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryRepository
{
	private static List<SettingGroup> categories;

	public static List<SettingGroup> getCategories()
	{
		// Later calls return the cached list without reading resources again.
		if (categories == null)
		{
			List<String> categoryNames = Arrays.asList(AppContext.get().getResources().getStringArray(StringArrayIds.categories));
			categories = new ArrayList<>(categoryNames.size());

			for (int categoryIndex = 0; categoryIndex < categoryNames.size(); ++categoryIndex)
			{
				String categoryName = categoryNames.get(categoryIndex);
				SettingGroup category = SettingFactory.createCategory(categoryName);
				// getIdentifier turns the category name into an array id at run time; a name with
				// no matching array gives id 0, and getStringArray then throws.
				List<String> settingNames = Arrays.asList(AppContext.get().getResources().getStringArray(AppContext.get().getResources().getIdentifier(categoryName, "array", AppContext.get().getPackageName())));
				categories.add(category);

				for (int settingIndex = 0; settingIndex < settingNames.size(); ++settingIndex)
				{
					category.addItem(SettingFactory.createSetting(settingNames.get(settingIndex)));
				}
			}
		}
		return categories;
	}

	/**
	 * Only fills the cache and discards the result.
	 */
	public static void load()
	{
		getCategories();
	}

}
