/*
 * Fragment with a static screen that only inflates fragment_dokumen into its container without
 * attaching it, and holds no state or behaviour of its own.
 */
package id.go.cyrivik.siram.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.go.cyrivik.siram.R;

public class DokumenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewinflater=inflater.inflate(R.layout.fragment_dokumen, container, false);

        return viewinflater;
    }
}
