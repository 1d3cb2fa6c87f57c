/*
 * Manages a list of user-defined item names, stored as one comma-separated string under the key
 * user_items in a private SharedPreferences file. onCreate splits that string into the rows shown
 * by ItemListAdapter. The add, edit and delete dialogs each rewrite the string, refresh userItems
 * and reset the adapter. Edit and delete also update or delete rows through
 * ItemsColumns.contentUri. A new or edited name is rejected if it matches, ignoring case, a
 * built-in camping, travel or daily item title or an existing user item. Only one dialog is
 * tracked at a time, in the dialog field, and onDismiss clears it.
 */
package com.caldeza.free.minttbag.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldeza.free.minttbag.PackingItems.CampingItem;
import com.caldeza.free.minttbag.PackingItems.DailyItem;
import com.caldeza.free.minttbag.PackingItems.TravelItem;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;

import java.util.ArrayList;
import java.util.Arrays;

public class UserImageManagementActivity extends Activity implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener
{
    /**
     * Opened in onCreate. Every dialog reads and writes user_items through it.
     */
    private SharedPreferences prefs = null;
    /**
     * The last stored comma string; an empty string means there are no user items.
     */
    private String userItemsText = "";
    /**
     * userItemsText split on commas, or null when there are no items. The duplicate checks and the
     * rebuilds in edit and delete walk this array.
     */
    private String[] userItems = null;
    /**
     * Built-in item titles, indexed by each item enum value's getSortOrder().
     */
    private String[] itemTitles;
    private ItemListAdapter adapter = null;
    private ListView listView;

    /**
     * The dialog that is open now. The text watchers read it to enable or disable OK, and
     * onDismiss sets it back to null.
     */
    private AlertDialog dialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and setContentView so that the views and
        // the action bar use the setting style.
        setTheme(R.style.setting_ab_theme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_useritem_manage);
        
        setupActionBar();
        
        itemTitles = getResources().getStringArray(R.array.array_item_title);
        
        listView = (ListView)findViewById(R.id.lv_useritem_list);
        
        prefs = this.getSharedPreferences("caldeza.mintbag.useritems", Context.MODE_PRIVATE);
        
        // The string is split only when it is non-empty, because splitting "" on commas gives one
        // empty string, which would show as a blank row.
        if(prefs.contains("user_items"))
        {
            userItemsText = prefs.getString("user_items", "");
            if(userItemsText != null && userItemsText.length() > 0)
            {
                userItems = userItemsText.split(",");
            }
        }
        ArrayList<String> itemsList = null;
        // When the key is missing, userItemsText is still "" and userItems stays null, so the list
        // starts empty. For example, "Tent,Rope" gives two rows in that order.
        if(userItemsText.length() == 0)
        {
            itemsList = new ArrayList<String>(0);
        }
        else
        {
            // A new ArrayList is made because Arrays.asList returns a fixed-size list, and the
            // adapter clears and refills its list later.
            itemsList = new ArrayList<String>(Arrays.asList(userItems));
        }
        
        adapter = new ItemListAdapter(this, R.layout.item_in_useritem_mnglist, itemsList);
        
        listView.setAdapter(adapter);
        // Tapping a row opens the edit dialog; each row's delete button is wired separately in the
        // adapter.
        listView.setOnItemClickListener(this);
    }

    //=========================================================================================================================================
    // onCreateOptionsMenu()
    //=========================================================================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.user_item_mng, menu);

        // Returning true makes the menu, with its add action, appear.
        return true;
    }

    //=========================================================================================================================================
    // onOptionsItemSelected()
    //=========================================================================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        case android.R.id.home:
            goBack();
            break;
            
        case R.id.action_add_item:
            showAddDialog();
            break;
        }
        // The handled cases also reach this line, so the base handler's return value is reported.
        return super.onOptionsItemSelected(item);
    }

    //=========================================================================================================================================
    // goBack()
    //=========================================================================================================================================
    private void goBack()
    {
        super.onBackPressed();
    }

    //=========================================================================================================================================
    // setupActionBar()
    //=========================================================================================================================================
    private void setupActionBar()
    {
        ActionBar ab = getActionBar();
        ab.setTitle(getResources().getString(R.string.setting_title_user_items));
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // OR-ing into the current options adds the up arrow; the next call then clears only the
        // home icon.
        ab.setDisplayOptions(ab.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP);
        ab.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
    }
    
    //=========================================================================================================================================
    // showAddDialog()
    //=========================================================================================================================================
    public void showAddDialog()
    {
        // The view is inflated on each call, so every dialog gets its own EditText.
        final View view = getLayoutInflater().inflate(R.layout.user_item_add_dialog, null);
        
        EditText editText = (EditText)view.findViewById(R.id.et_item_name);
        
        if(editText != null)
        {
            final EditText textView = editText;
            textView.addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // dialog is still null while the builder below is running, so text changes
                    // before the dialog exists do not touch the buttons. Empty text disables OK,
                    // and any other text enables it.
                    if(dialog != null)
                    {
                        if(s != null && s.length() != 0)
                        {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                        else
                        {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                }
    
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }
    
                @Override
                public void afterTextChanged(Editable editterText)
                {
                    // Commas are the stored separator, so every comma typed, wherever it stands,
                    // is removed.
                    if(editterText.toString().indexOf(',') >= 0)
                    {
                        // setText fires this watcher again, but the new text no longer holds a
                        // comma, so it stops. setSelection moves the cursor back to the end.
                        textView.setText(editterText.toString().replace(",", ""));
                        textView.setSelection(textView.length());
                    }
                }
            });
            

            // The created dialog is stored in the field so that the text watcher above can reach
            // its OK button.
            dialog = new AlertDialog.Builder(this).setTitle(R.string.bag_add_user_item)
                    .setView(view)    
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                        {
                            
                        EditText inputView = (EditText)view.findViewById(R.id.et_item_name);
                    
                        // The input is checked against each name source in turn. The first match
                        // shows an already-exists toast and returns with the stored list
                        // unchanged, and the dialog still closes because the button click
                        // dismisses it.
                        if(inputView != null && inputView.getTextSize() != 0.0f)
                        {
                            String inputText = inputView.getText().toString();
                            CampingItem[] campingItems = CampingItem.values();
                            
                            for(int i = 0; i < campingItems.length; i++)
                            {
                                // getSortOrder() is used as an index into itemTitles, so every
                                // enum value's sort order must be a valid index into
                                // array_item_title.
                                if(itemTitles[campingItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                                {
                                    Toast toast = Toast.makeText(UserImageManagementActivity.this,
                                            getResources().getString(R.string.bag_add_item_error_already_exist),
                                    Toast.LENGTH_SHORT);  
                                    
                                    toast.show();
                                    return;
                                }
                            }
                            
                            TravelItem[] travelItems = TravelItem.values();
                            
                            for(int i = 0; i < travelItems.length; i++)
                            {
                                if(itemTitles[travelItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                                {
                                    Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                            getResources().getString(R.string.bag_add_item_error_already_exist),
                                    Toast.LENGTH_SHORT); 
                                    
                                    toast.show();
                                    return;
                                }
                            }
                            
                            DailyItem[] dailyItems = DailyItem.values();
                            
                            for(int i = 0; i < dailyItems.length; i++)
                            {
                                if(itemTitles[dailyItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                                {
                                    Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                            getResources().getString(R.string.bag_add_item_error_already_exist),
                                    Toast.LENGTH_SHORT); 
                                    
                                    toast.show();
                                    return;
                                }
                            }

                            // userItems is null when there are no user items; the loop condition
                            // lets the check pass in that case.
                            for(int i = 0; userItems != null && i < userItems.length; i++)
                            {
                                if(userItems[i].equalsIgnoreCase(inputText))
                                {
                                    Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                            getResources().getString(R.string.bag_add_item_error_already_exist),
                                    Toast.LENGTH_SHORT); 
                                    
                                    toast.show();
                                    return;
                                }
                            }
                            
                            SharedPreferences.Editor editor = prefs.edit();
                            // The new name is appended to the stored string itself, with a comma
                            // only when something is already there: "A,B" plus C becomes "A,B,C",
                            // and an empty store becomes just "C".
                            String prefsText = prefs.getString("user_items", "");
                            prefsText = prefsText==null?"":prefsText;
                            
                            if(prefsText.length() > 0)
                            {
                                prefsText += ",";
                            }
                            
                            prefsText += inputView.getText().toString();
                            editor.putString("user_items", prefsText);
                            // commit writes synchronously, so the value is saved before the list
                            // is refreshed.
                            editor.commit();
                            
                            ArrayList<String> itemsList = null;
                            if(prefsText.length() == 0)
                            {
                                itemsList = new ArrayList<String>(0);
                            }
                            else
                            {
                                // userItems is refreshed so that later duplicate checks and the
                                // edit and delete rebuilds include the new name.
                                userItems = prefsText.split(",");
                                itemsList = new ArrayList<String>(Arrays.asList(userItems));
                            }
                            
                            // setItems replaces the adapter's data, and notifyDataSetChanged
                            // redraws the rows.
                            adapter.setItems(itemsList);
                            adapter.notifyDataSetChanged();
                            
                            Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                    getResources().getString(R.string.bag_add_item_complete), Toast.LENGTH_SHORT); 
                            
                            toast.show();
                        }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                .create();
            dialog.show();
            // OK starts disabled because the field starts empty. This has to come after show(),
            // since getButton returns null until the dialog has been shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            // Set after show so that onDismiss clears the dialog field however the dialog closes.
            dialog.setOnDismissListener(this);
        }
    }
    
    //=========================================================================================================================================
    // showEditDialog()
    //=========================================================================================================================================
    public void showEditDialog(int position)
    {
        // The name in the tapped row. It is the key for both the provider update and the rewrite
        // of the stored string.
        final String itemName = listView.getItemAtPosition(position).toString();
        
        final View view = getLayoutInflater().inflate(R.layout.user_item_add_dialog, null);
        final EditText inputView = (EditText)view.findViewById(R.id.et_item_name);
        
        if(inputView != null)
        {
            // The text is set before the watcher is attached, so prefilling does not touch any
            // button; the cursor goes to the end of the name.
            inputView.setText(itemName);
            inputView.setSelection(itemName.length());
            
            inputView.addTextChangedListener(
                new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        if(dialog != null)
                        {
                            // OK stays disabled until the text is non-empty and differs from the
                            // old name, ignoring case. A change of case alone therefore cannot be
                            // saved.
                            if(s != null && s.length() != 0 && s.toString().equalsIgnoreCase(itemName) == false)
                            {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                            else
                            {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            }
                        }
                    }
        
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }
        
                    @Override
                    public void afterTextChanged(Editable editterText)
                    {
                        // Same rule as the add dialog: every comma is removed because commas
                        // separate the stored names.
                        if(editterText.toString().indexOf(',') >= 0)
                        {
                            // Removes every comma typed, because commas separate the stored names;
                            // the new text has no comma, so the second watcher call changes
                            // nothing.
                            inputView.setText(editterText.toString().replace(",", ""));
                            inputView.setSelection(inputView.length());
                        }
                    }
                });
            
            dialog = new AlertDialog.Builder(this).setTitle(R.string.setting_edit_user_item)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                @Override
                public void onClick(DialogInterface dialog, int which)
                    {
                        
                    EditText inputView = (EditText)view.findViewById(R.id.et_item_name);
                
                    if(inputView != null && inputView.getTextSize() != 0.0f)
                    {
                        String inputText = inputView.getText().toString();
                        CampingItem[] campingItems = CampingItem.values();
                        
                        for(int i = 0; i < campingItems.length; i++)
                        {
                            // Same duplicate checks as the add dialog: a match with a built-in
                            // title shows the toast and returns before anything is written.
                            if(itemTitles[campingItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                            {
                                Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                        getResources().getString(R.string.bag_add_item_error_already_exist),
                                Toast.LENGTH_SHORT); 
                                
                                toast.show();
                                return;
                            }
                        }
                        
                        TravelItem[] travelItems = TravelItem.values();
                        
                        for(int i = 0; i < travelItems.length; i++)
                        {
                            if(itemTitles[travelItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                            {
                                Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                        getResources().getString(R.string.bag_add_item_error_already_exist),
                                Toast.LENGTH_SHORT); 
                                
                                toast.show();
                                return;
                            }
                        }
                        
                        DailyItem[] dailyItems = DailyItem.values();
                        
                        for(int i = 0; i < dailyItems.length; i++)
                        {
                            if(itemTitles[dailyItems[i].getSortOrder()].equalsIgnoreCase(inputText))
                            {
                                Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                        getResources().getString(R.string.bag_add_item_error_already_exist),
                                Toast.LENGTH_SHORT); 
                                
                                toast.show();
                                return;
                            }
                        }
                        
                        // The old name itself is in userItems, but input equal to it, ignoring
                        // case, never reaches here because OK stays disabled for it.
                        for(int i = 0; i < userItems.length; i++)
                        {
                            if(userItems[i].equalsIgnoreCase(inputText))
                            {
                                Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                        getResources().getString(R.string.bag_add_item_error_already_exist),
                                Toast.LENGTH_SHORT); 
                                
                                toast.show();
                                return;
                            }
                        }
                        
                        // Renames item rows through the provider: every row whose item_name equals
                        // the old name gets the new name.
                        ContentValues values = new ContentValues();
                        values.put("item_name", inputView.getText().toString());
                        
                        UserImageManagementActivity.this.getContentResolver().update(ItemsColumns.contentUri,
                                                                  values,
                                                                  "item_name=?",
                                                                  new String[] { itemName });

                        SharedPreferences.Editor editor = prefs.edit();
                        String items = "";
                        // Rebuilds the string in its original order and swaps each entry that
                        // matches the old name, ignoring case. For example, "A,B,C" with B renamed
                        // to D gives "A,D,C".
                        for(int i = 0; i < userItems.length; i++)
                        {
                            if(items.length() > 0)
                            {
                                items += ",";
                            }
                            
                            if(userItems[i].equalsIgnoreCase(itemName))
                            {
                                items += inputView.getText().toString();
                            }
                            else
                            {
                                items += userItems[i];
                            }
                        }
                        
                        // clear() removes every key in this preferences file, and the new list is
                        // written in the same commit.
                        editor.clear();
                        editor.putString("user_items", items);
                        editor.commit();
                        
                        // Keeps userItemsText and userItems in step with what was just saved.
                        userItemsText = items;
                        userItems = userItemsText.split(",");
                        ArrayList<String> itemsList = new ArrayList<String>(Arrays.asList(userItems));
                        
                        adapter.setItems(itemsList);
                        adapter.notifyDataSetChanged();
                        
                        Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                getResources().getString(R.string.bag_add_item_edited), Toast.LENGTH_SHORT); 
                        
                        toast.show();
                    }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
            .create();
        dialog.show();
        // OK starts disabled because the field holds the unchanged old name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.setOnDismissListener(this);
        }
    }

    //=========================================================================================================================================
    // showDeleteDialog()
    //=========================================================================================================================================
    public void showDeleteDialog(int position)
    {
        // The name in the row whose delete button was pressed; it is used as the dialog title and
        // as the delete key.
        final String itemName = listView.getItemAtPosition(position).toString();
        dialog = new AlertDialog.Builder(this).setTitle(itemName)
                        .setMessage(getResources().getString(R.string.bag_del_alert))                
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Nothing happens if the key has never been written.
                                if(prefs.contains("user_items"))
                                {
                                    // Deletes every item row whose item_name equals this name
                                    // before the stored list is rewritten.
                                    UserImageManagementActivity.this.getContentResolver().delete(ItemsColumns.contentUri,
                                            "item_name=?",
                                            new String[] { itemName });
                                    
                                    String allItems = "";
                                    
                                    for(int i = 0; i < userItems.length; i++)
                                    {
                                        // This match is exact, unlike the case-insensitive checks
                                        // elsewhere, and every equal entry is dropped. For
                                        // example, deleting B from "A,B,C" gives "A,C".
                                        if(userItems[i].equals(itemName) == false)
                                        {
                                            if(allItems.length() > 0)
                                            {
                                                allItems += ",";
                                            }
                                            allItems += userItems[i];
                                        }
                                    }
                                    
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // clear() removes every key in this preferences file before
                                    // the shortened list is written.
                                    editor.clear();
                                    editor.putString("user_items", allItems);
                                    editor.commit();
                                    
                                    userItemsText = allItems;
                                    ArrayList<String> arrayList = null;
                                    // Removing the last item sets userItems to null and leaves the
                                    // list empty, which is the same state onCreate gives for a
                                    // missing key.
                                    if(userItemsText.length() == 0)
                                    {
                                        userItems = null;
                                        arrayList = new ArrayList<String>(0);
                                    }
                                    else
                                    {
                                        userItems = userItemsText.split(",");
                                        arrayList = new ArrayList<String>(Arrays.asList(userItems));
                                    }
                                    
                                    adapter.setItems(arrayList);
                                    adapter.notifyDataSetChanged();
                                    
                                    Toast toast = Toast.makeText(UserImageManagementActivity.this, 
                                            getResources().getString(R.string.bag_del_item_complete), Toast.LENGTH_SHORT); 
                                    
                                    toast.show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                    .create();
        dialog.show();
        // There is no text input here, so OK stays enabled.
        dialog.setOnDismissListener(this);
    }
    
    //=========================================================================================================================================
    // onItemClick()
    //=========================================================================================================================================
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Only clicks from the user item list open the edit dialog; other lists fall through the
        // switch.
        switch(parent.getId())
        {
        case R.id.lv_useritem_list:
            showEditDialog(position);
            break;
        }
    }

    //=========================================================================================================================================
    // onDismiss()
    //=========================================================================================================================================
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Clearing the field makes the text watchers, which read it, leave OK alone once no dialog
        // is tracked.
        this.dialog = null;
    }
    
  //=========================================================================================================================================
    // ItemListAdapter Class
    //=========================================================================================================================================
    public class ItemListAdapter extends ArrayAdapter<String>
    {
        private int layoutResId;
        private Context context;
        /**
         * The adapter's own reference to the names. getView reads each name from here by position,
         * so it has to hold the same contents as the ArrayAdapter's data.
         */
        public ArrayList<String> items = new ArrayList<String>();
        
        public ItemListAdapter(Context context, int layoutResourceId, ArrayList<String> items)
        {
            super(context, layoutResourceId, items);
            this.context = context;
            // The same list is passed to super, so at first both the base class and this field
            // refer to one list.
            this.items = items;
            this.layoutResId = layoutResourceId;
        }
        
        public void setItems(ArrayList<String> items)
        {
            // items is replaced before clear(), so clear() empties the ArrayAdapter's original
            // list and not the new one, and addAll then copies the new names into it.
            this.items = items;
            this.clear();
            this.addAll(this.items);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            
            final CharSequence inputText = items.get(position).toString();
            
            // A new row is inflated only when there is none to reuse. Its views go in a ViewHolder
            // stored as the tag, so later binds skip findViewById.
            if(convertView == null)
            {
                convertView = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView)convertView.findViewById(R.id.tv_useritem);
                holder.deleteButton = (ImageButton)convertView.findViewById(R.id.ib_delete_useritem);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            holder.titleView.setText(inputText);
            
            // The button is kept unfocusable because a focusable child in a row stops the ListView
            // from delivering item clicks, and the edit dialog would never open.
            holder.deleteButton.setFocusable(false);
            holder.deleteButton.setFocusableInTouchMode(false);
            // A new listener is attached on each bind so that a recycled row deletes the name at
            // its current position.
            holder.deleteButton.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showDeleteDialog(position);
                        }
                    }
                );

            return convertView;
        }
        
        /**
         * Caches the row's title and delete button, and is stored as the row view's tag.
         */
        class ViewHolder
        {
            TextView titleView;
            ImageButton deleteButton;
        }    
    }
}
