/*
 * Shows a fixed program information screen with the settings theme and a titled action bar.
 * onCreate applies the theme, inflates the layout, sets up the action bar and then writes a
 * literal version string into a text view. The only menu action handled is the up arrow, which
 * sets result code 0 and closes the screen the same way the back key does.
 */
package com.caldeza.free.minttbag.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

//=============================================================================================================================================
//FYI activity Class
//=============================================================================================================================================
public class ProgramInfoActivity extends Activity
{
    /**
     * Found once in onCreate after setContentView, so it stays null until the layout is inflated.
     */
    TextView versionText;

    //=========================================================================================================================================
    // onCreate()
    //=========================================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // and the action bar would not use the setting style.
        setTheme(R.style.setting_ab_theme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.program_info);

        setupActionBar();

        versionText = (TextView)findViewById(R.id.info_ver_rel);
        // The version text is a literal, not a resource string, so it has to be edited here
        // whenever the version changes.
        versionText.setText("Ver. 1.3.0,  Release 2017.03.14");
    }

    //=========================================================================================================================================
    // setupActionBar()
    //=========================================================================================================================================
    private void setupActionBar()
    {
        // Relies on the theme set in onCreate to supply an action bar; if there were none,
        // getActionBar would return null and the calls below would throw.
        ActionBar actionBar = getActionBar();
        SpannableString commentTitle = new SpannableString(getString(R.string.setting_text_program));

        actionBar.setTitle(commentTitle);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // OR-ing into the current options adds the up arrow and keeps every other flag. The next
        // call uses mask DISPLAY_SHOW_HOME with value 0, which clears only the home icon.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
    }

    //=========================================================================================================================================
    // goBack()
    //=========================================================================================================================================
    private void goBack()
    {
        // Goes straight to the base back handling, which by default finishes this activity.
        super.onBackPressed();
    }

    //=========================================================================================================================================
    // onCreateOptionsMenu()
    //=========================================================================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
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
                // 0 is the value of Activity.RESULT_CANCELED, so the caller sees the up arrow as a
                // cancel.
                setResult(0);
                goBack();
                break;
        }
        // The home case also reaches this line, so the base handler's return value is reported,
        // not true.
        return super.onOptionsItemSelected(item);
    }
}
