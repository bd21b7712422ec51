/*
 * Lists the cities, with names and images from ChaptersManager, and opens the chapter list of the
 * tapped city. A tap logs an analytics event with the city name. It then swaps this fragment for a
 * DetallsMunicipisFragment in the listFragment container, passing the row position as "index". The
 * swap goes on the back stack, so Back removes the detail screen and brings this list back.
 */
package es.lannerio.votv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.R;
import es.lannerio.votv.adapters.ListViewAdapter;
import es.lannerio.votv.managers.ChaptersManager;

import java.util.HashMap;
import java.util.Map;

public class MunicipisFragment extends Fragment {
	
	/*
	 * ATTRIBUTES
	 */

	private DetallsMunicipisFragment fragment = null;
	/**
	 * Holds this fragment for the anonymous click listener, where this would refer to the listener
	 * itself.
	 */
	private MunicipisFragment thisFragment = null;

	/*
	 * OVERRIDE
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_municipis, container, false);
		
		thisFragment = this;

		if(getActivity() != null ) {
			ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
			if( actionBar != null ) {
				// Clears the title, which the detail screen sets to the city name.
				actionBar.setTitle("");
			}
		}
		
	    // Creem l'adaptador per als items
		final ChaptersManager chaptersManager = new ChaptersManager();
		ListViewAdapter adapter = new ListViewAdapter(getActivity(), R.layout.activity_municipis, chaptersManager.getCityNames(), chaptersManager.getCityImages());
	    
	    // Obtenim una referencia de la llista de municipis
	    ListView lv = view.findViewById(R.id.list);
	    // Carreguem el adaptador a la llista
	    lv.setAdapter(adapter);

	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    		Bundle bundle = new Bundle();
		        // The row position becomes the detail screen's index. For example, tapping the
		        // third row passes 2, which the detail screen uses both for getCityNames().get(2)
		        // and for the chapter load.
		        bundle.putInt("index", position);
		        Map<String, String> params = new HashMap<>();
		        params.put("Municipio", chaptersManager.getCityNames().get(position));
		        FlurryAgent.logEvent("Municipio_seleccionado", params);

                fragment = new DetallsMunicipisFragment();
			    fragment.setArguments(bundle);
			    
			    if( getFragmentManager() != null ) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// The list is removed and the detail is added in one back-stack entry. Popping
					// that entry re-adds this fragment, which rebuilds its view through
					// onCreateView.
					ft.remove(thisFragment);
					ft.add(R.id.listFragment, fragment, "DetallsMunicipis");
					ft.addToBackStack("DetallsMunicipis");
					ft.commit();
			    }
	    	}
		});
	    
	    return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onPageView();
	}
}
