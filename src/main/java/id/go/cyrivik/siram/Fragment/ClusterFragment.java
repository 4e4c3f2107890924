/*
 * Lists the clusters belonging to one house record, whose id and name come from the host
 * activity's intent, and lets the user open, edit or delete each one. onCreateView reads the
 * extras and calls getData, which fetches JSON through Volley and passes it to showJSON. showJSON
 * fills parallel arrays and installs the adapter, and the item click handler reads those arrays by
 * position. Editing copies the chosen row into shared string fields, which showpopup displays and
 * simpanData posts. A successful save or delete both open DetailActivity through gotoDetail.
 */
package id.go.cyrivik.siram.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.go.cyrivik.siram.AppVar;
import id.go.cyrivik.siram.DetailActivity;
import id.go.cyrivik.siram.DetailClusterActivity;
import id.go.cyrivik.siram.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClusterFragment extends Fragment {
    /**
     * The single strings serve as scratch state for the row being edited and as the source of
     * simpanData's parameters. The arrays are parallel, with index i belonging to list position i.
     */
    private String idrumah,nama,idcluster,prumah,lrumah,ptanah,ltanah,jumlah,
            prum[],lrum[],ptan[],ltan[],jum[],idclus[];
    private ListView listView;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewinflater=inflater.inflate(R.layout.fragment_cluster, container, false);
        // The hosting activity must have put "idrumah" and "nama" extras; getStringExtra returns
        // null when they are missing.
        Intent intent = getActivity().getIntent();
        idrumah= intent.getStringExtra("idrumah");
        nama= intent.getStringExtra("nama");

        listView = (ListView)viewinflater.findViewById(R.id.lst_cluster);

        // The fetch runs asynchronously, so the list stays without an adapter until showJSON runs
        // on the response.
        getData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The arrays and the adapter rows come from the same lists in showJSON, so
                // position picks the matching cluster. The values are copied into finals so the
                // nested dialog listener can use them.
                final String selection = idclus[position];
                final String selectprumah = prum[position];
                final String selectlrumah = lrum[position];
                final String selectptanah = ptan[position];
                final String selectltanah = ltan[position];
                final String selectjumlah = jum[position];

                // The switch below depends on this order: 0 opens detail, 1 edits, 2 deletes.
                final CharSequence[] dialogitem = {"Detail ","Ubah ", "Hapus "};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                builder.setTitle("Pilihan");
                builder.setItems(dialogitem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item){
                            case 0 :
                                Intent i = new Intent(getContext(),DetailClusterActivity.class);
                                i.putExtra("idrumah",idrumah);
                                i.putExtra("nama",nama);
                                i.putExtra("idcluster",selection);
                                startActivity(i);
                                // Finishing the host activity removes it from the back stack once
                                // the detail screen opens.
                                getActivity().finish();
                                break;
                            case 1 :
                                // showpopup and simpanData read the shared fields rather than a
                                // position. Without this copy they would still hold the last row
                                // parsed in showJSON.
                                idcluster = selection;
                                prumah = selectprumah;
                                lrumah = selectlrumah;
                                ptanah = selectptanah;
                                ltanah = selectltanah;
                                jumlah = selectjumlah;
                                showpopup();
                                break;
                            case 2 :
                                AlertDialog.Builder aldial = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
                                // Not cancelable, so the dialog closes only through YA or TIDAK.
                                aldial.setMessage("Anda yakin menghapus data ini ?").setCancelable(false);
                                aldial.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // Deletion sends only the cluster id, captured when the
                                        // row was clicked.
                                        hapusData(selection);

                                    }
                                });

                                aldial.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                aldial.setTitle("Hapus Data");
                                aldial.create();
                                aldial.show();
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });
        return viewinflater;
    }

    private void getData() {
        // Modal and not cancelable (the last argument is false); both Volley callbacks must
        // dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(),"Mohon tunggu...","Mengambil data...",false,false);
        // The house id is appended as is. A missing extra yields the literal text "null" through
        // string concatenation.
        String url = AppVar.GETDATACLUSTER_URL+idrumah;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // A VolleyError with no message is reported as a generic connection
                        // problem. Otherwise its own message is shown.
                        if(error.getMessage()==null){
                            Toast.makeText(getContext(),"Terjadi Gangguan Koneksi Internet", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(getContext(),error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // The request goes on the queue supplied by AppVar, and the listeners run on the main
        // thread, where the views can be touched.
        RequestQueue requestQueue = AppVar.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Parses {"result":[...]} into six lists, one entry per element, and each element needs all
     * six keys. If the third of five elements lacks "jumlah", getString throws before that
     * element's adds run. The loop then stops, the toast shows the message, and the list displays
     * the first two rows.
     */
    private void showJSON(String response){
        ArrayList<String> IDCLUSTER = new ArrayList<String>();
        ArrayList<String> PRUMAH = new ArrayList<String>();
        ArrayList<String> LRUMAH = new ArrayList<String>();
        ArrayList<String> PTANAH = new ArrayList<String>();
        ArrayList<String> LTANAH = new ArrayList<String>();
        ArrayList<String> JUMLAH = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray res = jsonObject.getJSONArray("result");
            for(int i=0;i<res.length();i++) {
                JSONObject dataProgres=res.getJSONObject(i);
                // These assignments overwrite the shared edit fields, so after the loop they hold
                // the last element's values.
                idcluster=dataProgres.getString("idcluster");
                prumah=dataProgres.getString("prumah");
                lrumah=dataProgres.getString("lrumah");
                ptanah=dataProgres.getString("ptanah");
                ltanah=dataProgres.getString("ltanah");
                jumlah=dataProgres.getString("jumlah");
                IDCLUSTER.add(idcluster);
                PRUMAH.add(prumah);
                LRUMAH.add(lrumah);
                PTANAH.add(ptanah);
                LTANAH.add(ltanah);
                JUMLAH.add(jumlah);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The arrays are built even after a parse error, so all six always have the same length
        // and the adapter stays in step with the click handler.
        idclus = IDCLUSTER.toArray(new String[IDCLUSTER.size()]);
        prum = PRUMAH.toArray(new String[PRUMAH.size()]);
        lrum = LRUMAH.toArray(new String[LRUMAH.size()]);
        ptan = PTANAH.toArray(new String[PTANAH.size()]);
        ltan = LTANAH.toArray(new String[LTANAH.size()]);
        jum = JUMLAH.toArray(new String[JUMLAH.size()]);
        // A new adapter replaces any previous one. It uses these same array references for
        // display.
        ClusterAdapter adapter = new ClusterAdapter(getActivity(),prum,lrum,ptan,ltan,jum);
        listView.setAdapter(adapter);
    }

    /**
     * Builds a new edit dialog on each call and prefills it from the shared fields set by the edit
     * choice. The dialog field is replaced each time, so close only dismisses the most recent
     * popup.
     */
    public void showpopup(){
        dialog=new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.culsterpopup);

        final TextView txtclose = (TextView)dialog.findViewById(R.id.txt_close);
        TextView lbljudul = (TextView)dialog.findViewById(R.id.lbljudul);
        final TextView txtprumah = (TextView)dialog.findViewById(R.id.txt_prumah);
        final TextView txtlrumah = (TextView)dialog.findViewById(R.id.txt_lrumah);
        final TextView txtptanah = (TextView)dialog.findViewById(R.id.txt_ptanah);
        final TextView txtltanah = (TextView)dialog.findViewById(R.id.txt_ltanah);
        final TextView txtjumlah = (TextView)dialog.findViewById(R.id.txt_jumlah);

        Button btnsimpan = (Button)dialog.findViewById(R.id.btnsimpan);

        // The title comes from a string resource, and the five inputs show the selected row's
        // current values.
        lbljudul.setText(R.string.ubah_culster);
        txtprumah.setText(prumah);
        txtlrumah.setText(lrumah);
        txtptanah.setText(ptanah);
        txtltanah.setText(ltanah);
        txtjumlah.setText(jumlah);

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Checks the five inputs in order and stops at the first empty one with that field's
        // toast. Each value is stored in its shared field before it is checked. If lrumah is
        // empty, prumah already holds the edited text, but nothing is sent. simpanData runs only
        // when all five are non-empty.
        btnsimpan.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                prumah=txtprumah.getText().toString();
                if(!prumah.equals("")) {
                    lrumah=txtlrumah.getText().toString();
                    if(!lrumah.equals("")) {
                        ptanah=txtptanah.getText().toString();
                        if(!ptanah.equals("")) {
                            ltanah=txtltanah.getText().toString();
                            if(!ltanah.equals("")) {
                                jumlah=txtjumlah.getText().toString();
                                if(!jumlah.equals("")) {
                                    simpanData();
                                }
                                else{
                                    Toast.makeText(getContext(), "Jumlah Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                Toast.makeText(getContext(), "Lebar Tanah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getContext(),"Panjang Tanah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(getContext(), "Lebar Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(getContext(), "Panjang Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the edited cluster to UBAHCLUSTER_URL. The parameters are read from the shared fields
     * by getParams, not passed in as arguments.
     */
    private void simpanData() {
        final ProgressDialog loading = ProgressDialog.show(getContext(),"Mengirim Data...","Mohon tunggu...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppVar.UBAHCLUSTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        // Any successful HTTP response counts as success here. The server's reply
                        // text is shown as is after DetailActivity is started.
                        gotoDetail();
                        Toast.makeText(getContext(),s, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // Failures show VolleyError.toString(), which includes the error's class
                        // name as well as any message.
                        String error = volleyError.toString();
                        Toast.makeText(getContext(),error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values with NullPointerException, so every field put here
                // must be non-null, including idrumah from the intent.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("idrumah", idrumah);
                params.put("idcluster", idcluster);
                params.put("prumah", prumah);
                params.put("lrumah", lrumah);
                params.put("ptanah", ptanah);
                params.put("ltanah", ltanah);
                params.put("jumlah", jumlah);
                return params;
            }

        };
        RequestQueue requestQueue = AppVar.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Opens DetailActivity for the same house and name. Unlike the detail choice in the menu, it
     * does not finish the host activity.
     */
    private void gotoDetail(){
        Intent Detail = new Intent(getActivity(), DetailActivity.class);
        Detail.putExtra("idrumah", idrumah);
        Detail.putExtra("nama", nama);
        startActivity(Detail);
    }

    /**
     * The parameter idclus hides the array field of the same name and holds the single selected
     * cluster id.
     */
    private void hapusData(String idclus) {
        final ProgressDialog loading = ProgressDialog.show(getContext(),"Mengirim Data...","Mohon tunggu...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppVar.HAPUSCLUSTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        gotoDetail();
                        Toast.makeText(getContext(),s, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        String error = volleyError.toString();
                        Toast.makeText(getContext(),error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // Only the cluster id is sent, and it must be non-null because Hashtable refuses
                // null values.
                params.put("idcluster", idclus);
                return params;
            }

        };
        RequestQueue requestQueue = AppVar.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
