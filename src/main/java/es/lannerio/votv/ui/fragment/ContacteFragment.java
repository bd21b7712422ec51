/*
 * Shows the contact screen: a version label and eight buttons that all share one click listener.
 * The listener maps the tapped button's id to a web address and an analytics event name, logs the
 * event through FlurryAgent, and opens the address in WebActivity. A button's case is reached only
 * if onCreateView attaches the listener to that button. onStart records a page view each time the
 * fragment starts.
 */
package es.lannerio.votv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.BuildConfig;
import es.lannerio.votv.R;
import es.lannerio.votv.ui.activity.WebActivity;

public class ContacteFragment extends Fragment {


    /*
     * LISTENERS
     */

    private final View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both values stay null for an id with no case, so the check below skips logging and
            // navigation for that click.
            String url = null;
            String event = null;
            // Each case pairs one address with one event name. For example, tapping instagramBtn
            // sets event to Contacto_instagram and then falls through to the shared launch step
            // below.
            switch( v.getId() ){
                case R.id.facebookBtn:
                    url = "https://www.facebook.com/regionaltv";
                    event = "Contacto_FB";
                    break;
                case R.id.instagramBtn:
                    url = "http://instagram.com/regionaltv";
                    event = "Contacto_instagram";
                    break;
                case R.id.twitterBtn:
                    url = "https://twitter.com/regionaltv";
                    event = "Contacto_twitter";
                    break;
                case R.id.contacteBtn:
                    url = "http://consortium.example/contactar";
                    event = "Contacto_contacte";
                    break;
                case R.id.consorciBtn:
                    url = "http://consortium.example/";
                    event = "Contacto_consorci";
                    break;
                case R.id.programacioBtn:
                    url = "http://schedule.example/programacio";
                    event = "Contacto_programacion";
                    break;
                case R.id.pubicitatBtn:
                    url = "http://consortium.example/publicitat";
                    event = "Contacto_publicidad";
                    break;
                case R.id.copiesBtn:
                    url = "http://consortium.example/contactar/peticio-copies-dvd";
                    event = "Contacto_dvd";
                    break;
                default:
                    break;
            }

            // The event is logged only when a page is actually opened. getActivity() is checked
            // because it is handed to WebActivity.start, and it is null once the fragment is
            // detached.
            if ( url != null && getActivity() != null) {
                FlurryAgent.logEvent(event);
                WebActivity.start(getActivity(), url, false);
            }
        }
    };
    /*
     * OVERRIDE
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_contacte, container, false);

        // Configure UI
        final TextView versio = view.findViewById(R.id.versio);
        final Button facebookButton = view.findViewById(R.id.facebookBtn);
        final Button instagramButton = view.findViewById(R.id.instagramBtn);
        final Button twitterButton = view.findViewById(R.id.twitterBtn);
        final Button contacteButton = view.findViewById(R.id.contacteBtn);
        final Button consorciButton = view.findViewById(R.id.consorciBtn);
        final Button programacioButton = view.findViewById(R.id.programacioBtn);
        final Button pubicitatButton = view.findViewById(R.id.pubicitatBtn);
        final Button copiesButton = view.findViewById(R.id.copiesBtn);

        // Shows "Versió 1.22(26)", from the build's version name and code.
        versio.setText(String.format("Versió %s(%s)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

        // Every button gets the same listener. A button left out here does nothing when tapped,
        // even though the switch has a case for it.
        facebookButton.setOnClickListener(onButtonClickListener);
        instagramButton.setOnClickListener(onButtonClickListener);
        twitterButton.setOnClickListener(onButtonClickListener);
        contacteButton.setOnClickListener(onButtonClickListener);
        consorciButton.setOnClickListener(onButtonClickListener);
        programacioButton.setOnClickListener(onButtonClickListener);
        pubicitatButton.setOnClickListener(onButtonClickListener);
        copiesButton.setOnClickListener(onButtonClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the host activity returns to the foreground, so the
        // page-view count grows each time the screen comes back and not only once per creation.
        FlurryAgent.onPageView();
    }
}
