/*
 * Shows a text setting either as its stored string with an edit button, or as an add button when
 * the string is empty. Any tap on the row opens an InputDialog pre-filled with the value read at
 * bind time. The dialog's value callback stores the new text, and its SAVE action only notifies
 * this row so that bind redraws it from the stored preference.
 */
package com.cylatra.application.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.Fonts;
import com.cylatra.lib.dialog.InputDialog;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class TextFieldHolder extends RecyclerView.ViewHolder
{
	public Button editButton;
	public Button addButton;
	public TextView textView;

	public TextFieldHolder(View itemView)
	{
		super(itemView);
		
		textView = itemView.findViewById(IdRes.text);
		editButton = itemView.findViewById(IdRes.button_field_edit);
		addButton = itemView.findViewById(IdRes.button_field_add);
		textView.setTypeface(Fonts.getTextFont());
		editButton.setTypeface(Fonts.getTextFont());
		addButton.setTypeface(Fonts.getTextFont());
		// Stays hidden until bind chooses between the add and edit states.
		addButton.setVisibility(View.GONE);
	}

	public static TextFieldHolder create(ViewGroup parent)
	{
		return new TextFieldHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_text_field, parent, false));
	}

	private void onSaveClick(ElementAdapter adapter, View v)
	{
		adapter.notifyItemChanged(getAdapterPosition());
	}

	/**
	 * Only yourname_text_v3 and emoji_items_v3 get a title and hint; any other key opens the
	 * dialog with both empty. DISCARD has no listener, so it only closes the dialog as InputDialog
	 * handles it.
	 */
	private void onEditClick(Setting setting, ElementAdapter adapter, String oldValue, View v)
	{
		AnalyticsEvents.logCustomizeItemClick(setting.getPreferenceKey());
		String title = "", hint = "";
		if (setting.getPreferenceKey().equals("yourname_text_v3"))
		{
			title = "Add your name";
			hint = "Type your text here";
		}
		else if (setting.getPreferenceKey().equals("emoji_items_v3"))
		{
			title = "Add emoji";
			hint = "Type your text here";
		}
		InputDialog.show(
				adapter.getContext(),
				title,
				hint,
				"SAVE",
				vSave -> onSaveClick(adapter, vSave),
				"DISCARD",
				null,
				value -> adapter.prefs.setValue(setting.getPreferenceKey(), value),
				oldValue);
	}

	/**
	 * The whole row, both buttons and the text all open the same dialog.
	 */
	private void setAllClickListeners(View.OnClickListener listener)
	{
		itemView.setOnClickListener(listener);
		addButton.setOnClickListener(listener);
		editButton.setOnClickListener(listener);
		textView.setOnClickListener(listener);
	}

	public void bind(ElementAdapter adapter)
	{
		Setting setting = adapter.getElement(getAdapterPosition());
		Object currentObj = adapter.prefs.getValue(setting.getPreferenceKey()); // returns null if key not found
		String currentValue;
		// A missing or non-String value becomes empty, which shows the add button instead of the
		// text and edit button.
		if (currentObj == null || !(currentObj instanceof String)) currentValue = "";
		else currentValue = (String)currentObj;
		final String oldValue = currentValue;
		setAllClickListeners(v -> onEditClick(setting, adapter, oldValue, v));
		textView.setText(currentValue);
		if (currentValue != null && !"".equals(currentValue))
		{
			addButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
		}
		else
		{
			addButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}
		// Other keys keep whatever text the layout gives the add button.
		if (setting.getPreferenceKey().equals("yourname_text_v3"))
		{
			addButton.setText("ADD YOUR NAME");
		}
		else if (setting.getPreferenceKey().equals("emoji_items_v3"))
		{
			addButton.setText("ADD EMOJI");
		}
	}
}
