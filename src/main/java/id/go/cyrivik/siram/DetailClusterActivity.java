/*
 * Shows a cluster screen, reading KEY_IDCLUSTER, KEY_IDRUMAH and KEY_NAMA from the intent, with a
 * name header over tabbed pages from TabClusterAdapter. Its floating button opens the same cluster
 * popup as DetailActivity. Saving checks the five fields in order, simpanData POSTs them with
 * idrumah to the add-cluster endpoint, and on any server reply gotoDetail reopens this screen.
 * Back returns to DetailActivity and carries idrumah and nama so that screen can read its extras.
 * The size fields are activity state shared by the save handler and getParams.
 */
package id.go.cyrivik.siram;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;

import id.go.cyrivik.siram.Tab.SlidingTabLayout;
import id.go.cyrivik.siram.Tab.TabClusterAdapter;

import java.util.Hashtable;
import java.util.Map;

public class DetailClusterActivity extends AppCompatActivity {
  private ViewPager mViewPager;
  private SlidingTabLayout mSlidingTabLayout;
  private TextView lblnama;
  private FloatingActionButton btntambahcluster;
  /**
   * The size strings are filled by the save handler and read by getParams when Volley builds the
   * body, so they hold the last values entered, as unchecked text.
   */
  private String idrumah, idcluster, nama, jml, prumah, lrumah, ptanah, ltanah;
  private Dialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_detail_cluster);
    Intent intent = getIntent();
    idcluster = intent.getStringExtra(AppVar.KEY_IDCLUSTER);
    idrumah = intent.getStringExtra(AppVar.KEY_IDRUMAH);
    nama = intent.getStringExtra(AppVar.KEY_NAMA);

    lblnama = (TextView) findViewById(R.id.lblnama);
    // KEY_NAMA must be present in the intent: a null nama makes toUpperCase throw before the
    // layout is wired.
    lblnama.setText(nama.toUpperCase());

    // Get the ViewPager and set it's FragmentPagerAdapter so that it can display items
    mViewPager = (ViewPager) findViewById(R.id.container);
    mViewPager.setAdapter(new TabClusterAdapter(getSupportFragmentManager(), DetailClusterActivity.this));

    // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
    // it's PagerAdapter set.
    mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
    mSlidingTabLayout.setDistributeEvenly(true);
    mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
    mSlidingTabLayout.setCustomTabView(R.layout.tab_view, R.id.tv_tab);
    mSlidingTabLayout.setViewPager(mViewPager);

    btntambahcluster = (FloatingActionButton) findViewById(R.id.fabbtntambahgaleri);
    btntambahcluster.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showpopup();
      }
    });
  }


  @Override
  public void onBackPressed() {
    // DetailActivity reads both extras in onCreate and upper-cases nama, so both must be passed
    // here. This screen is then finished rather than popped back to.
    Intent intent = new Intent(DetailClusterActivity.this, DetailActivity.class);
    intent.putExtra(AppVar.KEY_IDRUMAH, idrumah);
    intent.putExtra(AppVar.KEY_NAMA, nama);
    startActivity(intent);
    finish();
  }


  public void showpopup() {
    // A new dialog is made on every tap; the field holds only the newest one, which is the one the
    // close label dismisses.
    dialog = new Dialog(DetailClusterActivity.this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.culsterpopup);

    final TextView txtclose = (TextView) dialog.findViewById(R.id.txt_close);
    TextView lbljudul = (TextView) dialog.findViewById(R.id.lbljudul);
    final TextView txtprumah = (TextView) dialog.findViewById(R.id.txt_prumah);
    final TextView txtlrumah = (TextView) dialog.findViewById(R.id.txt_lrumah);
    final TextView txtptanah = (TextView) dialog.findViewById(R.id.txt_ptanah);
    final TextView txtltanah = (TextView) dialog.findViewById(R.id.txt_ltanah);
    final TextView txtjumlah = (TextView) dialog.findViewById(R.id.txt_jumlah);
    Button btnsimpan = (Button) dialog.findViewById(R.id.btnsimpan);
    lbljudul.setText(R.string.tmbcluster);

    txtclose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    btnsimpan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The validation stops at the first empty field and shows only its toast. For example,
        // with house length and width filled but land length empty, only "Panjang Tanah Harus
        // Diisi!!" appears and no request is made. Whitespace alone counts as filled.
        prumah = txtprumah.getText().toString();
        if (!prumah.equals("")) {
          lrumah = txtlrumah.getText().toString();
          if (!lrumah.equals("")) {
            ptanah = txtptanah.getText().toString();
            if (!ptanah.equals("")) {
              ltanah = txtltanah.getText().toString();
              if (!ltanah.equals("")) {
                jml = txtjumlah.getText().toString();
                if (!jml.equals("")) {
                  // This runs only after all five values pass. The popup is left open, under the
                  // progress dialog.
                  simpanData();
                } else {
                  Toast.makeText(DetailClusterActivity.this, "Jumlah Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
                }
              } else {
                Toast.makeText(DetailClusterActivity.this, "Lebar Tanah Harus Diisi!!", Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(DetailClusterActivity.this, "Panjang Tanah Harus Diisi!!", Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(DetailClusterActivity.this, "Lebar Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(DetailClusterActivity.this, "Panjang Rumah Harus Diisi!!", Toast.LENGTH_SHORT).show();
        }
      }
    });
    dialog.show();
  }

  private void simpanData() {
    // Non-cancelable, so the user cannot dismiss it; both listeners below dismiss it before doing
    // anything else.
    final ProgressDialog loading = ProgressDialog.show(this, "Mengirim Data...", "Mohon tunggu...", false, false);

    // Posts to the same add-cluster endpoint as DetailActivity. The body carries idrumah and the
    // five sizes, not idcluster.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, AppVar.TAMBAHCLUSTER_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        // Every reply the server sends is treated as success: the screen is reopened and the body
        // text is shown as a toast.
        loading.dismiss();
        gotoDetail();
        Toast.makeText(DetailClusterActivity.this, s, Toast.LENGTH_LONG).show();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        loading.dismiss();
        // The toast shows the error's toString, which is the Volley error class name and its
        // message if any.
        String error = volleyError.toString();
        Toast.makeText(DetailClusterActivity.this, error, Toast.LENGTH_LONG).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable throws NullPointerException on a null value, so this fails if the idrumah
        // extra was absent. The sizes cannot be null after the popup's checks.
        Map<String, String> params = new Hashtable<String, String>();
        params.put(AppVar.KEY_IDRUMAH, idrumah);
        params.put(AppVar.KEY_PRUMAH, prumah);
        params.put(AppVar.KEY_LRUMAH, lrumah);
        params.put(AppVar.KEY_PTANAH, ptanah);
        params.put(AppVar.KEY_LTANAH, ltanah);
        params.put(AppVar.KEY_JUMLAH, jml);
        return params;
      }
    };

    // Uses the single queue from AppVar; the listeners above are called back on the main thread.
    RequestQueue requestQueue = AppVar.getRequestQueue(this);
    requestQueue.add(stringRequest);
  }

  private void gotoDetail() {
    // The new copy gets idrumah and nama but no KEY_IDCLUSTER extra, so its idcluster reads as
    // null. The current screen is not finished and stays beneath the new copy.
    Intent Detail = new Intent(DetailClusterActivity.this, DetailClusterActivity.class);
    Detail.putExtra(AppVar.KEY_IDRUMAH, idrumah);
    Detail.putExtra(AppVar.KEY_NAMA, nama);
    startActivity(Detail);
  }
}
