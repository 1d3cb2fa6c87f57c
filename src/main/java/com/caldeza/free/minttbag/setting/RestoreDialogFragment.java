/*
 * Builds a restore dialog whose content depends on the integer restoreType: 0 and 1 show error
 * text, 2 shows the restore path, and 3 lists files with check boxes so the user can choose which
 * to restore. The host activity must implement RestoreListener. onAttach casts it, and the OK
 * buttons of types 1, 2 and 3 call it back with code 2 or 4. Check state lives in the checkStates
 * list. The list adapter reads it, onItemClick writes it, and onSaveInstanceState flattens it to a
 * boolean array so that onCreate can rebuild it when the fragment is re-created.
 */
package com.caldeza.free.minttbag.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
    /**
     * Called from the OK buttons. Code 2 always comes with null files, and code 4 comes with the
     * checked files, which may be an empty array.
     */
    public interface RestoreListener
    {
        void onRestore(int restoreType, File[] restoreFiles);
    }
    
    /**
     * Set in onAttach from the host activity. The button handlers call it without a null check, so
     * they rely on the fragment being attached.
     */
    private RestoreListener listener;
    FileListAdapter fileAdapter;
    
    /**
     * Filled only by the File[] constructor or by restored state; types 0 to 2 leave it null.
     */
    File[] files = null;
    String path = "";
    /**
     * Holds one state per file at the same index as files, so position i in the list,
     * checkStates.get(i) and files[i] all refer to the same entry.
     */
    private List<FileCheckState> checkStates = new ArrayList<FileCheckState>();
    
    /**
     * Chooses the dialog content in onCreateDialog: 0 for a directory error, 1 for no file found,
     * 2 to show the path, 3 to pick files.
     */
    int restoreType;
    
    TextView pathText;
    TextView helpText;
    ListView fileList;

    /**
     * Used when Android re-creates the fragment; onCreate then takes the fields from the saved
     * state.
     */
    public RestoreDialogFragment()
    {
    }
    
    /**
     * Used for types that show a path (1 and 2) or show nothing extra (0). files stays null and
     * checkStates stays empty.
     */
    public RestoreDialogFragment(int iRestoreType, String str)
    {
        restoreType = iRestoreType;
        this.path = str;
    }
    
    /**
     * Used for type 3. It adds one unchecked state per file so that checkStates and files line up
     * by index. A null array would throw at files.length.
     */
    public RestoreDialogFragment(int iRestoreType, File[] files)
    {
        restoreType = iRestoreType;
        this.files = files;
        
        checkStates.clear();
        for(int i = 0; i < files.length; i++)
        {
            checkStates.add(new FileCheckState());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // A first-time instance has no bundle and keeps its constructor values. After re-creation
        // the no-argument constructor has run, so every field is read back here.
        if(savedInstanceState != null)
        {
            restoreType = savedInstanceState.getInt("restoreType");
            path = savedInstanceState.getString("path");
            files = (File[])savedInstanceState.getSerializable("files");
            
            // checkStates is rebuilt in array order so its indices match files again; for example,
            // [true, false] becomes a checked state followed by an unchecked one.
            boolean[] checked = savedInstanceState.getBooleanArray("checked");
            checkStates.clear();
            for(int i = 0; i < checked.length; i++)
            {
                FileCheckState state = new FileCheckState();
                state.setChecked(checked[i]);
                checkStates.add(state);
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("restoreType", restoreType);
        outState.putString("path", path);
        // File is Serializable, so the whole array can be stored in the bundle; a null array is
        // stored as null.
        outState.putSerializable("files", files);
        
        // The states are flattened to booleans because FileCheckState implements neither
        // Parcelable nor Serializable.
        boolean[] checked = new boolean[checkStates.size()];
        for(int i = 0; i < checked.length; i++)
        {
            checked[i] = checkStates.get(i).isChecked();
        }
        outState.putBooleanArray("checked", checked);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because setView hands the view to the dialog, which provides
        // the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.restore_dialog, null);
        pathText = (TextView)view.findViewById(R.id.tv_restore_path);
        helpText = (TextView)view.findViewById(R.id.tv_restore_help);
        fileList = (ListView)view.findViewById(R.id.lv_restore_filelist);
        
        // A restoreType outside 0 to 3 matches no case, so the builder gets no title, view or
        // buttons.
        switch(restoreType)
        {
        case 0: // backup directory could not be made
            helpText.setText(getResources().getString(R.string.setting_text_error_cannot_make_directory));
            pathText.setVisibility(View.GONE);
            
            // Type 0 has a single OK button that only closes the dialog, so the listener is never
            // called.
            builder.setTitle(R.string.setting_text_restore)
                   .setView(view)    
                   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                       }
                   });
            break;
            
        case 1: // no restore file found at the path
            helpText.setText(getResources().getString(R.string.setting_text_error_cannot_find_file));
            pathText.setText(path);
            
            builder.setTitle(R.string.setting_text_restore)
                   .setView(view)    
                   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           // Types 1 and 2 both report code 2 with no files when OK is pressed;
                           // Cancel reports nothing.
                           listener.onRestore(2, null);
                       }
                   })
                   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                       }
                   });
            break;
            
        case 2: // show the restore path
            helpText.setText(getResources().getString(R.string.setting_text_restore_pathmessage));
            pathText.setText(path);
            
            builder.setTitle(R.string.setting_text_restore)
                   .setView(view)    
                   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           listener.onRestore(2, null);
                       }
                   })
                   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                       }
                   });
            break;
            
        case 3: // let the user pick the files to restore
            helpText.setText(getResources().getString(R.string.setting_text_select_restorefile));
            pathText.setVisibility(View.GONE);
            // Only type 3 makes the file list visible.
            fileList.setVisibility(View.VISIBLE);
            
            fileAdapter = new FileListAdapter(files);
            // The adapter holds the same list object as the fragment, so a toggle made in
            // onItemClick is what getView redraws after scrolling.
            fileAdapter.setCheckStates(checkStates);
            fileList.setAdapter(fileAdapter);
            fileList.setOnItemClickListener(this);
            
            builder.setTitle(R.string.setting_text_restore)
                   .setView(view)    
                   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           List<File> selectedFiles = new ArrayList<File>();
                           // If the two lists are out of step, nothing is collected and an empty
                           // array is reported.
                           if(checkStates.size() == files.length)
                           {
                               // fileList.getCount() comes from the adapter and equals
                               // files.length, so i is a valid index into both lists. With three
                               // files checked as [true, false, true], files[0] and files[2] are
                               // sent.
                               for(int i = 0; i < fileList.getCount(); i++)
                               {
                                   if(checkStates.get(i).isChecked())
                                   {
                                       selectedFiles.add(files[i]);
                                   }
                               }
                           }
                           
                           File[] seletedArray = selectedFiles.toArray(new File[selectedFiles.size()]);
                           // Code 4 marks a file-selection result; the array keeps the list order.
                           listener.onRestore(4, seletedArray);
                       }
                   })
                   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                       }
                   });
            break;
        }
        
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try
        {
            // Fails at attach time with a ClassCastException if the host activity does not
            // implement RestoreListener.
            listener = (RestoreListener)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement CategoryItemDialogFragment");
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        boolean newState; // this only used for checked status
        
        // Flips the row's check box and stores the new value at the same position, so the choice
        // survives row recycling and re-creation. A row without this check box is ignored.
        CheckBox cb = (CheckBox)view.findViewById(R.id.cb_file_item);
        if(cb != null)
        {
            if(cb.isChecked() == false)
            {
                newState = true;
            }
            else
            {
                newState = false;
            }
            
            cb.setChecked(newState);
            checkStates.get(position).setChecked(newState);
        }
    }
    
    /**
     * Shows one check box per file, labelled with the file name and checked from the shared state
     * list.
     */
    private class FileListAdapter extends BaseAdapter
    {
        private File[] files = null;
        private List<FileCheckState> checkStates = null;
        
        public FileListAdapter(File[] files)
        {
            this.files = files;
        }
        
        public void setCheckStates(List<FileCheckState> states)
        {
            this.checkStates = states;
        }

        @Override
        public int getCount()
        {
            // A null file array gives an empty list.
            return (this.files == null) ? 0 : this.files.length;
        }

        @Override
        public Object getItem(int position)
        {
            return (this.files == null || this.files.length < position) ? null : this.files[position];
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0, so rows are identified only by their position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View theView = null;
            // Reuses convertView when the list supplies one; otherwise it inflates a new
            // choose_file_item row.
            if(convertView == null)
            {
                LayoutInflater inflater = RestoreDialogFragment.this.getActivity().getLayoutInflater();
                theView = inflater.inflate(R.layout.choose_file_item, null);
            }
            else
            {
                theView = convertView;
            }
            
            CheckBox cb = (CheckBox)theView.findViewById(R.id.cb_file_item);
            cb.setText(files[position].getName());
            
            // The check is set again on every bind because a recycled row still shows the previous
            // row's check.
            if(checkStates != null)
            {
                if(checkStates.get(position) != null)
                {
                    cb.setChecked(checkStates.get(position).isChecked());
                }
            }
            
            return theView;
        }
    }
    
    /**
     * A mutable flag holder, one per file. It starts unchecked and is shared by the fragment and
     * the adapter.
     */
    public class FileCheckState
    {
        private boolean checked;
        
        public FileCheckState()
        {
            checked = false;
        }
        
        public boolean isChecked()
        {
            return checked;
        }
        
        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }
    }

}
