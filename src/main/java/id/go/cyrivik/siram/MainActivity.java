/*
 * Home screen listing house recipients fetched from the server, with name search, logout and a
 * two-press exit. onCreate loads the full list through getData. The search button and the keyboard
 * Done action call getDataCari when text is entered, and getData otherwise. Both responses are
 * parsed into the parallel arrays idrum, nam and gam. DataAdapter shows these arrays, and the
 * click handler indexes them to open DetailActivity for the chosen house.
 */
package id.go.cyrivik.siram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * sts is 0 until the first back press and then 1. Nothing resets it, so every later back press
     * exits, however much later it comes.
     */
    private int sts;
    /**
     * idrum, nam and gam are parallel, with index i meaning list position i. The single strings
     * are scratch values used while parsing or searching.
     */
    private String username,nam[],idrum[],gam[],nama,idrumah,jenneng,gambar;
    private EditText txtcari;
    private ImageButton btncari;
    private ListView lstpenerima;
    private Button btnlogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE);
        sts=0;
        username = prefs.getString("username", null);
        txtcari = (EditText)findViewById(R.id.txt_cari);
        btncari = (ImageButton)findViewById(R.id.bt_caridata);
        btnlogout = (Button)findViewById(R.id.bt_logout);
        lstpenerima = (ListView)findViewById(R.id.lst_penerima);

        getData();

        // An empty search box reloads the full list instead of searching for an empty string.
        btncari.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                jenneng=txtcari.getText().toString();
                if(!jenneng.equals("")) {
                    getDataCari();
                }
                else{
                    getData();
                }
            }
        });

        txtcari.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers a search. Returning false leaves the event
                // unconsumed, so the keyboard's default handling still runs.
                if (actionId ==EditorInfo.IME_ACTION_DONE) {
                    jenneng=txtcari.getText().toString();
                    if(!jenneng.equals("")) {
                        getDataCari();
                    }
                    else{
                        getData();
                    }
                }
                return false;
            }
        });

        lstpenerima.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // idrum and nam are built in the same order as the adapter rows, so position
                // selects the matching house.
                String selection = idrum[position];
                String pilihan= nam[position];
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("idrumah", selection);
                intent.putExtra("nama", pilihan);
                startActivity(intent);
                // Finishing removes this screen from the back stack after the detail screen
                // starts.
                finish();
            }
        });

        btnlogout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                gotoLogout();
            }
        });
    }

    /**
     * The first press only warns and sets sts. A later press finishes the activity and ends the
     * whole process with System.exit.
     */
    public void onBackPressed() {

        // jika tombol back ditekan 1 kali
        if(sts==0){
            Toast.makeText(MainActivity.this,"Tekan Sekali Lagi Untuk Keluar !!", Toast.LENGTH_LONG).show();
            sts=1;
        }
        else{
            finish();
            System.exit(0);
        }
    }

    private void getData() {
        // Not cancelable, and both callbacks dismiss it.
        final ProgressDialog loading = ProgressDialog.show(this,"Mohon tunggu...","Mengambil data...",false,false);
        String url = AppVar.GETDATAPENERIMA_URL;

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
                        // A VolleyError with no message is shown as a generic connection problem.
                        if(error.getMessage()==null){
                            Toast.makeText(MainActivity.this,"Terjadi Gangguan Koneksi Internet", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this,error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        RequestQueue requestQueue = AppVar.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads {"result":[...]} into three parallel lists. The image entry is SERVER_URL +
     * "/images/rumah/" + the file name, so "a.jpg" becomes SERVER_URL/images/rumah/a.jpg. A
     * missing key stops the loop with a toast, and the rows read before it are still shown.
     */
    private void showJSON(String response){
        ArrayList<String> IDRUMAH = new ArrayList<String>();
        ArrayList<String> NAMA = new ArrayList<String>();
        ArrayList<String> GAMBAR = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray res = jsonObject.getJSONArray("result");
            for(int i=0;i<res.length();i++) {
                JSONObject dataPenerima=res.getJSONObject(i);
                idrumah=dataPenerima.getString("idrumah");
                nama=dataPenerima.getString("nama");
                gambar= AppVar.SERVER_URL+"/images/rumah/"+dataPenerima.getString("gambar");

                IDRUMAH.add(idrumah);
                NAMA.add(nama);
                GAMBAR.add(gambar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The arrays are rebuilt even after a parse error, so they always have equal lengths for
        // the adapter and the click handler.
        idrum = IDRUMAH.toArray(new String[IDRUMAH.size()]);
        nam = NAMA.toArray(new String[NAMA.size()]);
        gam = GAMBAR.toArray(new String[GAMBAR.size()]);

        // The adapter gets only the image URLs and names. idrum stays here for the click handler.
        DataAdapter adapter = new DataAdapter(this, gam, nam);
        lstpenerima.setAdapter(adapter);
    }

    private void getDataCari() {
        final ProgressDialog loading = ProgressDialog.show(this,"Mohon tunggu...","Mengambil data...",false,false);
        String url;
        // search text goes into the query string, so it is encoded
        try {
            // URLEncoder uses form encoding, so "budi santoso" is sent as "budi+santoso".
            url = AppVar.GETDATACARI_URL+URLEncoder.encode(jenneng, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only because the
            // checked exception must be handled.
            url = AppVar.GETDATACARI_URL+jenneng;
        }

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSONCari(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        if(error.getMessage()==null){
                            Toast.makeText(MainActivity.this,"Terjadi Gangguan Koneksi Internet", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this,error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        RequestQueue requestQueue = AppVar.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Uses the same result format and parsing as showJSON, and replaces the arrays and adapter
     * with the matching houses only.
     */
    private void showJSONCari(String response){
        ArrayList<String> IDRUMAH = new ArrayList<String>();
        ArrayList<String> NAMA = new ArrayList<String>();
        ArrayList<String> GAMBAR = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray res = jsonObject.getJSONArray("result");
            for(int i=0;i<res.length();i++) {
                JSONObject dataPenerima=res.getJSONObject(i);
                idrumah=dataPenerima.getString("idrumah");
                nama=dataPenerima.getString("nama");
                gambar= AppVar.SERVER_URL+"/images/rumah/"+dataPenerima.getString("gambar");

                IDRUMAH.add(idrumah);
                NAMA.add(nama);
                GAMBAR.add(gambar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
        idrum = IDRUMAH.toArray(new String[IDRUMAH.size()]);
        nam = NAMA.toArray(new String[NAMA.size()]);
        gam = GAMBAR.toArray(new String[GAMBAR.size()]);

        DataAdapter adapter = new DataAdapter(this, gam, nam);
        lstpenerima.setAdapter(adapter);
    }

    public void gotoLogout() {
        // clear user shared prefs
        SharedPreferences sharedPrefs = getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // clear() removes every key in the SIRAMPrefs file, not only the username. apply() writes
        // it in the background.
        editor.clear();
        editor.apply();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing keeps Back on the login screen from returning to this list.
        finish();
    }
}
