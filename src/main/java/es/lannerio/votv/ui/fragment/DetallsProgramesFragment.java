/*
 * Shows the chapters of one program chosen in the program list. The "index" argument is used both
 * to title the action bar from ChaptersManager's program names and to ask ChaptersManager for that
 * program's chapters. A progress bar shows until the callback answers. On success the returned
 * list fills the ListView and is kept in mChapters, so a tapped row can be turned into extras for
 * CapitolActivity. On failure a short error toast appears.
 */
package es.lannerio.votv.ui.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.ChapterCallback;
import es.lannerio.votv.R;
import es.lannerio.votv.adapters.DetallsListViewAdapter;
import es.lannerio.votv.managers.ChaptersManager;
import es.lannerio.votv.model.Item;
import es.lannerio.votv.model.Program;
import es.lannerio.votv.ui.activity.CapitolActivity;

import java.util.List;

public class DetallsProgramesFragment extends Fragment {
	
	/*
	 * ATTRIBUTES 
	 */
	
	private ListView lv = null;
	/**
	 * Position of the program in ChaptersManager's program names, as passed by the program list.
	 * It indexes getProgramNames() for the title and is the key given to loadChapters.
	 */
	private int index = 0;
	/**
	 * Written by the success callback and read by the row click listener. A tapped position
	 * therefore reads the same list the adapter shows.
	 */
	private List<Item> mChapters = null;
	private ProgressBar progressBar = null;
	
	/*
	 * OVERRIDDEN
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_programes, container, false);

	    // The arguments are the only input. Without them, index keeps its field value of 0.
	    Bundle extras = getArguments();
	    if( extras != null ) {
	    	index = extras.getInt("index", -1);
	    }
	    
	    ChaptersManager chapterMgr = new ChaptersManager();
	    // Activem la barra amb la fletxa
		if(getActivity() != null ) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
				actionBar.setTitle(chapterMgr.getProgramNames().get(index));

				Drawable backIcon = ContextCompat.getDrawable(getActivity(),R.drawable.back_arrow);
				if (backIcon != null) {
					// SRC_ATOP keeps the arrow's shape but paints it in the pressed colour before
					// it becomes the up indicator.
					backIcon.setColorFilter(ContextCompat.getColor(getActivity(),R.color.pressed_votvstyle), PorterDuff.Mode.SRC_ATOP);
					actionBar.setHomeAsUpIndicator(backIcon);
				}
			}
		}

	    // Inicialitzem la llista de capitols per programes
	    lv = view.findViewById(R.id.list);

	    progressBar = view.findViewById(R.id.progressBar);
	    // Shown before the load starts. The failure callback hides it, and so does a success
	    // handled with a context available.
	    progressBar.setVisibility(View.VISIBLE);

	    // Carreguem els capitols per programes
	    chapterMgr.loadChapters(ChaptersManager.ProgramType.PROGRAM, index, 0, new ChapterCallback() {
			@Override
			public void success(List<Item> response) {
				// Guardem la resposta
				mChapters = response;
                // The adapter, the click listener and the hiding of the progress bar all sit
                // inside this check. A response that arrives without a context is stored in
                // mChapters but changes nothing on screen.
                if (getContext() != null) {
                    // Creem l'adaptador per a la llista

                    DetallsListViewAdapter adapter = new DetallsListViewAdapter(getContext(), mChapters);

                    // Configurem el adaptador
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // position comes from the ListView backed by mChapters, so it indexes
                            // the list just stored.
                            Item item = mChapters.get(position);

							// Each extra is added only when its value is present. For example, an
							// item with an empty contents list gets no "url" key.
							Bundle b = new Bundle();
                            if (item.getSource().getName() != null)
                                b.putString("title", item.getSource().getName());

                            if (item.getSource().getInfo() != null)
                                b.putString("description", item.getSource().getInfo());

                            if (item.getSource().getImage().size() > 0)
                                b.putString("thumbnail", item.getSource().getImage().get(0).getThumbnail());

                            if (item.getSource().getContents().size() > 0)
                                b.putString("url", item.getSource().getContents().get(0).getEmbed());

                            // Only the first program is used. "link" joins a fixed base address,
                            // the program's url, a slash and the item's url, so program url p and
                            // item url c give base followed by p/c.
                            if (item.getSource().getProgram().size() > 0) {
                                Program prog = item.getSource().getProgram().get(0);
                                b.putString("program", prog.getName());
                                b.putString("link", ("https://ondemand.example/" + prog.getUrl() + "/" + item.getSource().getUrl()));
                            }


                            Intent i = new Intent(getActivity(), CapitolActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        }
                    });
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

			// The toast is skipped without a context, but the progress bar is hidden regardless.
			@Override
			public void failure() {
				// Mostrem un missatge d'error
				if (getContext() != null)
					Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                // S'oculta la barra de progrés
                progressBar.setVisibility(View.INVISIBLE);
            }
		});
		
	    return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Counts a page view on every start, so returning from CapitolActivity counts again.
		FlurryAgent.onPageView();
	}
}
