/*
 * onCreate wires the four section buttons to one listener and shows the programs list, but only on
 * a fresh start. Every section change goes through showSection, which passes the fragment manager
 * to VOTVApplication.cleanBackStack and then replaces the fragment in listFragment; the tests
 * expect no back stack entries after a switch. A back stack listener keeps the up arrow in step
 * with the stack, and up pops one entry.
 */
package es.lannerio.votv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.lannerio.votv.R;
import es.lannerio.votv.ui.VOTVApplication;
import es.lannerio.votv.ui.fragment.ContacteFragment;
import es.lannerio.votv.ui.fragment.MunicipisFragment;
import es.lannerio.votv.ui.fragment.ProgramesFragment;

/**
 * Launcher: shows one section at a time in listFragment, chosen with the buttons below it. The
 * list fragments put their detail lists on the back stack, and up takes them back.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One listener serves every button and tells them apart by view id; an id with no case, here
     * only programesTab, falls to the default and shows the programs list.
     */
    private final View.OnClickListener onSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment section;
            switch (v.getId()) {
                case R.id.municipisTab:
                    section = new MunicipisFragment();
                    break;
                case R.id.contacteTab:
                    section = new ContacteFragment();
                    break;
                case R.id.directeTab:
                    // The live video plays in its own activity; the section shown stays as it is
                    Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                    intent.putExtra("URL", getString(R.string.directe_url));
                    startActivity(intent);
                    return;
                default:
                    section = new ProgramesFragment();
                    break;
            }
            showSection(section);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.programesTab).setOnClickListener(onSectionClickListener);
        findViewById(R.id.municipisTab).setOnClickListener(onSectionClickListener);
        findViewById(R.id.directeTab).setOnClickListener(onSectionClickListener);
        findViewById(R.id.contacteTab).setOnClickListener(onSectionClickListener);

        // The up arrow shows only while a detail list is on the back stack
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportActionBar() != null) {
                    // A count of 0 means a section list is shown, so the arrow is hidden.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
                }
            }
        });

        // The fragment manager restores the section shown before a re-creation
        if (savedInstanceState == null) {
            showSection(new ProgramesFragment());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Pops one entry, going back from a detail list to its section list; on an empty stack
            // nothing changes, but the tap is still reported as handled.
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSection(Fragment section) {
        ((VOTVApplication) getApplication()).cleanBackStack(getSupportFragmentManager());
        // The replace is not added to the back stack, so neither up nor back returns to the
        // previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.listFragment, section).commit();
    }
}
