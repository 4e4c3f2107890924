/*
 * Backs a list view with two parallel arrays: each row shows the image whose URL sits at a
 * position in fotorumah, with the name at the same index in nama. The row count comes from
 * fotorumah alone, so nama must be at least as long. Each getView call inflates a fresh row and
 * starts a Picasso load into its image.
 */
package id.go.cyrivik.siram;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class DataAdapter extends BaseAdapter {
  private Activity activity;
  private String[] fotorumah,nama;
  private LayoutInflater inflater;

  public DataAdapter(Activity activity, String[] fotorumah, String[] nama) {
    this.activity = activity;
    this.fotorumah = fotorumah;
    this.nama =nama;
  }

  @Override
  public int getCount() {
    return fotorumah.length;
  }

  @Override
  public Object getItem(int position) {
    return fotorumah[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    inflater = (LayoutInflater)activity.getApplicationContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is never reused, so every bind inflates a new row instead of recycling one that
    // has scrolled off.
    View view = inflater.inflate(R.layout.custom_list_item, null);

    ImageView image = (ImageView) view.findViewById(R.id.iv_rumah);
    TextView txtnama = (TextView) view.findViewById(R.id.txt_nama);
    DisplayMetrics ds = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(ds);
    int height = ds.heightPixels;
    int width = ds.widthPixels;
    // The image's minimum size is the full display in pixels, for example 1080 by 1920 on such a
    // screen, so the image asks for at least a whole screen of space.
    image.setMinimumHeight(height);
    image.setMinimumWidth(width);
    try {
      // Both the memory and network caches are skipped, so each bind fetches the image again. The
      // placeholder color shows until the image arrives and stays there if the load fails.
      Picasso.with(activity.getApplicationContext())
          .load(fotorumah[position])
          .memoryPolicy(MemoryPolicy.NO_CACHE)
          .networkPolicy(NetworkPolicy.NO_CACHE)
          .placeholder(R.color.colorHitamTransparan)
          .error(R.color.colorHitamTransparan)
          .into(image);
      // An index past the end of nama throws inside the try and is only logged, leaving that row's
      // text unset while its image still loads.
      txtnama.setText(nama[position]);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return view;
  }
}
