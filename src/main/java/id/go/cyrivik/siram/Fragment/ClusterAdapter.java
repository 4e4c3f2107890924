/*
 * Feeds a ListView with one row per cluster, taken from five parallel string arrays where index i
 * of every array describes row i. getView builds a new row on each call and fills it with two
 * "length X width" strings and a count. The row count comes from the first array alone, so the
 * other four must be at least as long.
 */
package id.go.cyrivik.siram.Fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.go.cyrivik.siram.R;

public class ClusterAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Parallel arrays passed in by the caller and kept without copying; the caller's array at each
     * index is what row i shows.
     */
    private String[] prumah,lrumah,ptanah,ltanah,jumlah;

    public ClusterAdapter(Activity activity,String[] prum,String[] lrum,String[] ptan,String[] ltan,String[] jum){
        this.activity = activity;
        this.prumah = prum;
        this.lrumah = lrum;
        this.ptanah = ptan;
        this.ltanah = ltan;
        this.jumlah = jum;
    }

    @Override
    public int getCount() {
        // Only prumah sets the count, so a shorter companion array makes getView fail for the last
        // rows.
        return prumah.length;
    }

    @Override
    public Object getItem(int position) {
        return prumah[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again on every call, and convertView is ignored, so no row view
        // is ever reused.
        inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cluster_list_item, null);

        TextView txtrumah = (TextView)view.findViewById(R.id.txt_rumah);
        TextView txttanah = (TextView)view.findViewById(R.id.txt_tanah);
        TextView txtjumlah = (TextView)view.findViewById(R.id.txt_jumlah);

        // If any array is too short, the exception is raised before any setText runs, and the row
        // keeps the layout's default texts.
        try {
            String rumah = prumah[position] + " X " + lrumah[position];
            String tanah = ptanah[position] + " X " + ltanah[position];

            txtrumah.setText(rumah);
            txttanah.setText(tanah);
            txtjumlah.setText(jumlah[position]);

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return view;
    }
}
