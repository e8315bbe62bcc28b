/*
 * Renders each LanguageItem as a row with a flag, "language (country)" text and an add or delete
 * icon, reading the same list that the activity fills and sorts.
 */
package com.fenrovan.selector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter extends ArrayAdapter<LanguageItem> {
	
    Context context; 
    int textViewResourceId;   
    
    ArrayList<LanguageItem> data = null;
    
    /**
     * Keeps the list and the layout id itself because getView reads them directly; the context
     * must be an Activity for the inflater cast.
     */
    public ListAdapter(Context context, int textViewResourceId, ArrayList<LanguageItem> objects) {
        super(context, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        this.context = context;
        this.data = objects;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View row = inflater.inflate(textViewResourceId, parent, false);
            
        BackupHolder holder = new BackupHolder();
        holder.imgFlag = (ImageView)row.findViewById(R.id.imageViewFlag);
        holder.txtName = (TextView)row.findViewById(R.id.textViewName);
        holder.imgIco = (ImageView)row.findViewById(R.id.imageViewIcon); 
        row.setTag(holder);
		
		LanguageItem lang = data.get(position);
        // The flag is looked up by drawable name, "i" plus the lowercased country, so "AT"
        // resolves to drawable "iat" in this package.
        holder.imgFlag.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("i" + lang.getCountry().toLowerCase(Locale.US), "drawable", context.getPackageName())));
        holder.txtName.setText(lang.getLanguage() + " (" + lang.getCountry() + ")");
        // Installed items show the delete icon in green text and the others show the add icon in
        // white, matching the delete-or-install choice made on click.
        if (lang.getInstalled()) {
		    holder.imgIco.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_delete));
		    holder.txtName.setTextColor(Color.GREEN);
        } else {
		    holder.imgIco.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_input_add));
		    holder.txtName.setTextColor(Color.WHITE);
        }
        
        return row;
    }
    
    /**
     * Holds the row's three views and is stored as the row tag.
     */
    static class BackupHolder {
        ImageView imgFlag;
        TextView txtName;
        ImageView imgIco;       
    }
}
